import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

//la misma prueba corre con el Principal de 001_part y con el de 002_part
public class PrincipalTest{
	private Principal p;

	static{
		//el dialogo de archivos de AWT dibujado por Java, haya o no GTK en la maquina
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
	}

	@Test
	public void capturaGuardadoYZoomDesdeElMenu() throws Exception{
		DatagramSocket placa = Muestras.placa();
		abrir();
		try{
			// invokeAndWait runs the command on the event thread and returns once it is done
			orden("ini");
			assertEquals("Captura en progreso...", ((JLabel)campo("prog")).getText());
			assertEquals("Detener captura", ((JMenuItem)campo("ia")).getText());
			DatagramPacket pk = Muestras.recibir(placa, '7');
			placa.send(new DatagramPacket(Muestras.PRIMERA, 8, pk.getSocketAddress()));
			Grafica[] g = (Grafica[])campo("grs");
			// sensor 4 has a value in PRIMERA, so it is the one to wait on
			Muestras.esperar(g[3], 1);
			assertEquals("Muestra: 1", g[0].lact.getText());

			orden("fin");
			Muestras.recibir(placa, '!');
			assertEquals("Captura finalizada", ((JLabel)campo("prog")).getText());
			assertTrue(((JMenuItem)campo("guardar")).isEnabled());
			File f = (File)campo("temporalFile");
			// only PRIMERA was sent before stopping, so the file holds one line
			String captura = "1\t23.45\t-5.25\tno\t40.0\r\n";
			assertEquals(captura, new String(Files.readAllBytes(f.toPath()), "UTF-8"));

			//una carpeta donde no se puede escribir: la captura sigue sin guardar
			guardarEn(new File("/proc/captura.txt"));
			// the title keeps the initial name because nothing was saved
			assertEquals("Monitor - captura", p.getTitle());
			assertEquals(false, campo("guardado"));
			File g1 = new File(Files.createTempDirectory("guardar").toFile(), "captura1.txt");
			guardarEn(g1);
			assertTrue(p.getTitle().endsWith("captura1.txt"));
			assertEquals(true, campo("guardado"));
			assertEquals(captura, new String(Files.readAllBytes(g1.toPath()), "UTF-8"));

			JPanel der = (JPanel)campo("der");
			int ancho = der.getWidth();
			orden("zmas");
			// zoom in scales the width by 1.2 (e.g. 500 to 600); zoom out brings it back; 1 pixel
			// of tolerance
			assertEquals(ancho*1.2, der.getPreferredSize().getWidth(), 1);
			orden("zmen");
			assertEquals(ancho, der.getPreferredSize().getWidth(), 1);
		}
		finally{
			placa.close();
			// disposed in finally so a failed assertion does not leave the window open
			p.dispose();
		}
	}

	@Test
	public void configurarMulticast() throws Exception{
		abrir();
		try{
			//si cancela la eleccion de la interfaz, la conexion sigue como estaba
			SwingUtilities.invokeLater(accion("conf"));
			responder("Multicast");
			// the first dialog asks for the connection type, the second for the interface
			responder(null);
			assertEquals("Conexión unicast con servidor: 127.0.0.1", ((JLabel)campo("estado")).getText());
			assertEquals(false, campo("conMulti"));
			SwingUtilities.invokeLater(accion("conf"));
			responder("Multicast");
			responder("lo");
			assertEquals("Conexión multicast en interfaz: lo", ((JLabel)campo("estado")).getText());
			assertEquals(true, campo("conMulti"));
		}
		finally{
			p.dispose();
		}
	}

	private void abrir() throws Exception{
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				p = new Principal("Monitor - captura", "127.0.0.1");
				p.setSize(800, 500);
				p.setVisible(true);
			}
		});
	}

	//lo que hace el menu o la barra de herramientas con esa orden
	private Runnable accion(final String orden){
		return new Runnable(){
			public void run(){
				p.actionPerformed(new ActionEvent(p, ActionEvent.ACTION_PERFORMED, orden));
			}
		};
	}

	//la orden, esperando a que termine (una orden vacia solo espera lo que ya esta en curso)
	private void orden(String orden) throws Exception{
		SwingUtilities.invokeAndWait(accion(orden));
	}

	//elige ese archivo en el dialogo de guardar: el FileDialog de 001_part o el JFileChooser de 002_part
	private void guardarEn(final File f) throws Exception{
		// invokeLater for the same reason: the save dialog is modal
		SwingUtilities.invokeLater(accion("guardar"));
		final Window d = dialogo();
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				if(d instanceof FileDialog){
					ArrayList t = Muestras.componentes(d, TextField.class);
					((TextField)t.get(t.size()-1)).setText(f.getPath());
					Button b = (Button)Muestras.componentes(d, Button.class).get(0);
					b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
				}else{
					JFileChooser fc = (JFileChooser)Muestras.componentes(d, JFileChooser.class).get(0);
					fc.setSelectedFile(f);
					fc.approveSelection();
				}
			}
		});
		// waits for the rest of the save command after the dialog closes
		orden("");
	}

	//elige esa opcion en el dialogo de configuracion, o lo cancela con null
	private void responder(final Object opcion) throws Exception{
		final JOptionPane op = (JOptionPane)Muestras.componentes(dialogo(), JOptionPane.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable(){
			public void run(){
				if(opcion==null) op.setValue(JOptionPane.CANCEL_OPTION);
				else{
					op.setInputValue(opcion);
					op.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		orden("");
	}

	//espera el dialogo que abrio la ventana
	private Window dialogo() throws Exception{
		for(int i=0;i<100;i++){
			// the first visible owned window is taken, so a dialog left open earlier would be
			// picked instead
			for(Window w : p.getOwnedWindows()) if(w.isVisible()) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no se abrio ningun dialogo");
	}

	private Object campo(String nombre) throws Exception{
		// the field names must exist in Principal of both parts, or the lookup throws
		Field f = Principal.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(p);
	}
}
