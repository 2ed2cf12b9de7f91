import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;

public class Display extends JComponent {
	//lista enlazada de los datos
    public LinkedList datos = new LinkedList();
    //display de la grilla
    private boolean grid=false;
    //display de los ejes x e y
    private boolean showx, showy;
    //offset
    static final int xOff=50, yOff=20;
    //rangos de la grafica
    private float xmin=0, xmax=1, xdiv=5, ymin=0, ymax=1, ydiv=5;
    //maxima cantidad de datos a graficar en pantalla
    private int maxdatos;
    //cantidad de datos que se han desplazado hacia la izquierda para que la 
    //grafica se desplace y no supere el maxdatos. 
    private int iniXOffset=0;

	//constructor
    public Display() {
    }

	//metodos set
    public void setAxis(float xmin, float xmax, float ymin, float ymax,
        	float xdiv, float ydiv) {
    	
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
        this.xdiv = xdiv;
        this.ydiv = ydiv;
    }

    public void showGrid(boolean val){
    	grid=val;    	
    }

    public void showXAxis(boolean val){
    	showx=val;    	
    }

	public void showYAxis(boolean val){
    	showy=val;    	
    }
    
    public void setMaxDatos(int val){
        maxdatos=val;
    }
    
    public void setIniXOffset(int val){
    	iniXOffset=val;    	
    }
    
    //metodo que realiza el pintado de la grafica
    //sincronizado con Grafica.agregarPunto, que cambia los datos desde el hilo de la conexion
    public synchronized void paint(Graphics g) {
		
    	//obtengo el alto y ancho de la ventana
   		Dimension tam = getSize();
    	
        Graphics2D g2 = (Graphics2D)g;
        
        //obtengo el font actual
	Font f = g2.getFont();
        FontMetrics fm = g2.getFontMetrics();
	//seteo un font nuevo para el resto del texto
        g2.setFont(new Font(f.getName(), f.getStyle(), 11));
        
        //seteo color azul
        g2.setColor(Color.blue);
        
        //pinto un rectangulo azul del tamano total de la ventana
        Rectangle2D marco2 = new Rectangle2D.Double(0,0,tam.width,tam.height);
        g2.fill(marco2);
            
   		//Ancho de la ventana menos la parte que no se grafica internamente
   		float ancho = tam.width-xOff-yOff;
		   
   		//Alto de la ventana menos la destinada al texto
   		float alto;
   	
   		if(showx){
   			//Si el eje X se esta mostrando...entonces reduzco el alto util
	   		alto = tam.height-(yOff*2)-14; 
 		}else{
	   		alto = tam.height-(yOff*2);	 						   	
    	}
			   
		//calculo el rango x de la grafica
		float xrang = xmax-xmin;
		//calculo el rango y de la grafica
		float yrang = ymax-ymin;
		
		//creo un cuadrado util para la grafica
		Rectangle2D.Float marco = new Rectangle2D.Float(xOff,yOff,ancho,alto);
		
		//pongo el color blanco
		g2.setColor(Color.white);
		
		//pinto el marco
		g2.draw(marco); 	 
 		
 		//Coloco como titulo el nombre de la grafica
 		g2.drawString(getName(), (tam.width-fm.stringWidth(getName()))/2, 15);
 		 
		
		//Muestro la grilla. grilla de puntitos
		if (grid) {
			//seteo que va a ser de puntitos  y division de este de 1
		    float dash[] = {1.0f};
		    BasicStroke stroke = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
		    		BasicStroke.JOIN_MITER,10.0f, dash, 10.0f);
			//asigo el tipo de stroke anterior a g2
		    g2.setStroke(stroke);
			
			//separacion entre barras division x y
		    float gridx = ancho/xdiv, gridy = alto/ydiv;
			
		    /*dibujo las barras grilla verticales (se dibuja en la grafica
		     * recorriendo desde el 1er eje verticalhasta la ultima). Siempre
		     *   realiza xdiv-1 divisiones*/
		    for (float i = xOff + gridx, j=0.0f; j < xdiv-1;j++, i += gridx) {
		        g2.draw(new Line2D.Float(i,yOff,i,alto+yOff));
		    }
		    /*dibujo las barras grilla horizontales (se dibuja en la grafica
		     * recorriendo desde el 1er eje Y hasta la ultima). Siempre
		     * realiza ydiv-1 divisiones*/
  		    for (float i = yOff + gridy, j=0.0f; j < ydiv-1;j++, i+=gridy) {
		        g2.draw(new Line2D.Float(xOff,i,xOff+ancho,i));
		    }			
		}
    
		NumberFormat formato = NumberFormat.getNumberInstance();
		DecimalFormat decformat = new DecimalFormat();
		decformat.setMaximumFractionDigits(3);
		//mostrar ejes		
		if(showx){
			//Dibujo los valores del eje X
			float distdivx = ancho/xdiv;
			
			//los valores van 15 pixeles por debajo del marco
			float y = yOff+alto+15;
			for (float i=1, j=xOff+distdivx, x1=xmin+(xrang/xdiv)+iniXOffset; i<xdiv;i++,j+=distdivx){
     			String strOutput = decformat.format(x1);				    		
				
				//calculo el ancho del texto/numero que voy a mostrar para que quede centrado
				int string_width= fm.stringWidth(strOutput); 
				
				//pinto centrado abajo del eje el nombre cada division
				g2.drawString(strOutput, j-(string_width / 2), y);
				x1+=xrang/xdiv;
			}
		}
		if(showy){
			//Dibujo los valores del eje Y
			
			/*distancia entre divisiones del eje y. alto/ydiv (que son 
			 * el num. de divisiones). */ 
			float distdivy=alto/ydiv;
			 
			/*la idea es ir pintando de abajo hacia arriba, empezando por la
			 * primera division por encima del borde inferior del marco*/ 
			float y2=alto+yOff-distdivy;
 
			for (float j=1,y=ymin+(yrang/ydiv);j<ydiv;j++,y2-=distdivy,y+=yrang/ydiv){
     			String strOutput = Float.toString(y);				    		
				//obtengo el ancho del texto/numero que esta pintando
				int string_width= fm.stringWidth(strOutput);				
				//pinto el valor a la izquierda del marco
				g2.drawString(strOutput, xOff-string_width, y2);
			}
		}			
		//Si hay datos en la lista empiezo a pintar, sino no hay nada que pintar
		if (datos.size()>0) {
		    /*creo la curva, con capacidad inicial para la cant. de muestras */  
			GeneralPath shape = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 
					                                            datos.size());
			
			/*pixeles por unidad en el eje Y */ 
			float escala_y= alto/yrang;
			
			/*creo una variable que tendra la referencia al punto 0 del eje y. */ 
			float ycero= yOff+ (ymax*alto/yrang);
						
			/*Antes qeu se pintara el punto de muestra 0: */ 
			shape.moveTo(xOff,ycero-((Float)datos.getFirst()).floatValue()*escala_y);
		    	

			//counter de puntos.			
			float counter=0;
			
			//recorro todos los datos de la lista y escalo la coordenadas Y a los px disponibles
		    for (Iterator i = datos.iterator(); i.hasNext();counter++){
		    	float float_dato_actual = ((Float)i.next()).floatValue();
		    	/*la coordenada X es la posicion del dato dentro del ancho util,
		    	 * repartido entre la maxima cantidad de muestras (maxdatos)*/ 
				shape.lineTo(xOff+(counter*ancho/maxdatos),ycero-float_dato_actual*escala_y);
			}
		    	
			Stroke line = new BasicStroke(1.0f);
		    g2.setStroke(line);
		    g2.draw(shape);			 
		}
		
    }
}
