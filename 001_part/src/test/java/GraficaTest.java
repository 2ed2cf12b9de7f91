/*
 * Checks Grafica's labels, its scrolling once it holds more than 180 points, and painting while
 * points are added from another thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import java.lang.reflect.Field;

import org.junit.Test;

public class GraficaTest{

	@Test
	public void etiquetasDeMinimoMaximoYUltimo(){
		Grafica g = new Grafica("Sensor 1");
		g.agregarPunto(new Float(20));
		g.agregarPunto(new Float(25.5f));
		g.agregarPunto(new Float(-3));
		// Último is the last point added (-3.0), not the maximum, and Muestra counts all three.
		assertEquals("Mínimo: -3.0 | Máximo: 25.5 | Último: -3.0 | Muestra: 3 | ", Muestras.etiquetas(g));
	}

	@Test
	public void pasadosLos180PuntosSeDesplazaDiez() throws Exception{
		Grafica g = new Grafica("Sensor 1");
		// Adds 181 points (0 to 180); passing 180 drops the first ten, so 171 remain starting at
		// 10 with an offset of 10.
		for(int i=0;i<=180;i++) g.agregarPunto(new Float(i));
		assertEquals(171, g.d1.datos.size());
		assertEquals(new Float(10), g.d1.datos.getFirst());
		assertEquals(10, desplazamiento(g.d1));
		assertEquals("Muestra: 181", g.lact.getText());
		g.borrar();
		assertEquals(0, g.d1.datos.size());
		assertEquals(0, desplazamiento(g.d1));
	}

	//las muestras llegan por el hilo de la conexion mientras la interfaz pinta la grafica
	@Test
	public void sePintaMientrasLleganMuestras() throws Exception{
		final Grafica g = new Grafica("Sensor 1");
		g.d1.setSize(600, 150);
		final Throwable[] error = new Throwable[1];
		Thread pintor = new Thread(){
			public void run(){
				Graphics gr = new BufferedImage(600, 150, BufferedImage.TYPE_INT_RGB).getGraphics();
				try{
					while(!isInterrupted()) g.d1.paint(gr);
				}catch(Throwable t){
					error[0]=t;
				}
			}
		};
		pintor.start();
		// Any Throwable from paint while these 20000 points arrive is stored in error[0] and fails
		// the test.
		for(int i=0;i<20000;i++) g.agregarPunto(new Float(i%50));
		pintor.interrupt();
		pintor.join();
		assertNull(error[0]);
	}

	/**
	 * iniXOffset is private, so it is read by reflection.
	 */
	private static int desplazamiento(Display d) throws Exception{
		Field f = Display.class.getDeclaredField("iniXOffset");
		f.setAccessible(true);
		return f.getInt(d);
	}
}
