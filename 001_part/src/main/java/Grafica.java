import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

class Grafica extends JPanel{
	//min, max, ultima muestra y numero de muestra
	private JLabel lmin, lmax, lult;
	public JLabel lact;
	//grafica
	public Display d1;
	private int numdatos,maxdatos,numdatosdisp;
	private float min, max, ult;
	private int xi=0;
	
	public Grafica (String nombre){
		numdatos=0;
		maxdatos=180;
		numdatosdisp=0;
		xi=0;
		setName(nombre);
		
		//creo la Display de datos
		d1 = new Display();

		d1.setMaxDatos(maxdatos);		
		d1.setPreferredSize(new Dimension(600, 150));
		d1.setName(nombre);
		//seteo el tamano minimo, maximo, div en x y div en y 
		d1.setAxis(0,180,-20,60,18,8);
		/*para que se muestre la grid, ejes y en la grafica usando las siguientes
		 * funciones puse el panel de display en boolean true.*/
		d1.showGrid(true);
		d1.showYAxis(true);
		d1.showXAxis(true);
		
		lmin = new JLabel("Mínimo: 0.0");
		lmax = new JLabel("Máximo: 0.0");
		lult = new JLabel("Último: 0.0");
		lact = new JLabel("Muestra: 0.0");
		
		JPanel info = new JPanel();
		info.setLayout(new BoxLayout(info, BoxLayout.X_AXIS));
		info.add(lmin);
		info.add(Box.createHorizontalGlue());
		info.add(lmax);
		info.add(Box.createHorizontalGlue());
		info.add(lult);
		info.add(Box.createHorizontalGlue());
		info.add(lact);
		
		//este panel estara compuesto por display.class, o sea el display generador de la grafica
		//y el jpanel de los labels de debajo (info)
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(d1);
		this.add(info);
	   
	}

	public void borrar(){

		d1.datos.clear();
		numdatos=0;
		numdatosdisp=0;
		xi=0;
		d1.setIniXOffset(xi);
		
	}
	
	public void agregarPunto(Object a){
	
		ult=((Float)a).floatValue();
		if (numdatos==0) min=max=ult;
		if (ult<min) min=ult;
		if (ult>max) max=ult;
			

		
		//agrego la muestra y aumento el contador, sin que se pinte la grafica a la vez
		synchronized(d1){
			d1.datos.add(a);
			numdatos++;
			numdatosdisp++;			
			
			//si estoy por superar la cantidad maxima de puntos que se pueden ver...hago scroll
			if(numdatosdisp>maxdatos){
				numdatosdisp-=10;
				xi+=10;
				//remuevo 10 puntos de la izquierda
				for(int i=0;i<10;i++){
					d1.datos.removeFirst();
				}
				d1.setIniXOffset(xi);
			}
		}
		
		lmin.setText("Mínimo: "+min);
		lmax.setText("Máximo: "+max);
		lult.setText("Último: "+ult);
		lact.setText("Muestra: "+Integer.toString(numdatos));
		repaint();
	}
}
