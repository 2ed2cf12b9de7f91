import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

//la misma prueba corre con el Principal de 001_part y con el de 002_part
public class PrincipalTest{
	private Principal p;

	@Test
	public void capturaYZoomDesdeElMenu() throws Exception{
		DatagramSocket placa = Muestras.placa();
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				p = new Principal("Monitor - captura", "127.0.0.1");
				p.setSize(800, 500);
				p.setVisible(true);
			}
		});
		try{
			orden("ini");
			assertEquals("Captura en progreso...", ((JLabel)campo("prog")).getText());
			assertEquals("Detener captura", ((JMenuItem)campo("ia")).getText());
			DatagramPacket pk = Muestras.recibir(placa, '7');
			placa.send(new DatagramPacket(Muestras.PRIMERA, 8, pk.getSocketAddress()));
			Grafica[] g = (Grafica[])campo("grs");
			Muestras.esperar(g[3], 1);
			assertEquals("Muestra: 1", g[0].lact.getText());

			orden("fin");
			Muestras.recibir(placa, '!');
			assertEquals("Captura finalizada", ((JLabel)campo("prog")).getText());
			assertTrue(((JMenuItem)campo("guardar")).isEnabled());
			File f = (File)campo("temporalFile");
			assertEquals("1\t23.45\t-5.25\tno\t40.0\r\n", new String(Files.readAllBytes(f.toPath()), "UTF-8"));

			JPanel der = (JPanel)campo("der");
			int ancho = der.getWidth();
			orden("zmas");
			assertEquals(ancho*1.2, der.getPreferredSize().getWidth(), 1);
			orden("zmen");
			assertEquals(ancho, der.getPreferredSize().getWidth(), 1);
		}
		finally{
			placa.close();
			p.dispose();
		}
	}

	//lo que hace el menu o la barra de herramientas con esa orden
	private void orden(final String orden) throws Exception{
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				p.actionPerformed(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, orden));
			}
		});
	}

	private Object campo(String nombre) throws Exception{
		Field f = Principal.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(p);
	}
}
