import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JLabel;

//lo que las pruebas comparten: las muestras que envian haciendo de placa y lo que esperan
class Muestras{
	//23.45, -5.25, sin valor, 40.0: centesimas y parte entera menos 50 de cada sensor
	static final byte[] PRIMERA = {45, -27, 75, -56, (byte)200, 0, 0, -10};
	//24.1, 0.0, 13.0, 41.0
	static final byte[] SEGUNDA = {10, -26, 0, -50, 0, -37, 0, -9};
	/**
	 * -5.25 is -525 hundredths: floorMod gives 75, floorDiv gives -6, and -6-50 = -56; each line
	 * is the sample number and the four values, tab-separated, CRLF-terminated, "no" for a missing
	 * value
	 */
	static final String ARCHIVO = "1\t23.45\t-5.25\tno\t40.0\r\n2\t24.1\t0.0\t13.0\t41.0\r\n";

	//socket que hace de placa en el puerto del servidor unicast
	static DatagramSocket placa() throws Exception{
		// this is the port and address the unicast connection sends to; binding fails if a board
		// is already running there
		DatagramSocket s = new DatagramSocket(13068, InetAddress.getByName("127.0.0.1"));
		// receive throws after 5 s instead of hanging when the client never writes
		s.setSoTimeout(5000);
		return s;
	}

	//espera el mensaje de un cliente, salteando los 'X' de keep alive
	static DatagramPacket recibir(DatagramSocket placa, char esperado) throws Exception{
		DatagramPacket p;
		do{
			// a fresh buffer each time; only the first byte is checked
			p = new DatagramPacket(new byte[16], 16);
			placa.receive(p);
		}while(p.getData()[0]=='X' && esperado!='X');
		assertEquals(esperado, (char)p.getData()[0]);
		return p;
	}

	//espera a que la grafica tenga n muestras
	static void esperar(Grafica g, int n) throws Exception{
		// up to 100 tries of 50 ms, about 5 s; the label must match the exact count
		for(int i=0;i<100 && !g.lact.getText().equals("Muestra: "+n);i++) Thread.sleep(50);
		assertEquals("Muestra: "+n, g.lact.getText());
	}

	//texto de todas las etiquetas de un componente
	static String etiquetas(Container c){
		String s = "";
		for(Object l : componentes(c, JLabel.class)) s += ((JLabel)l).getText()+" | ";
		return s;
	}

	//los componentes de esa clase dentro de un contenedor, en orden
	static ArrayList componentes(Container c, Class clase){
		ArrayList l = new ArrayList();
		for(Component h : c.getComponents()){
			if(clase.isInstance(h)) l.add(h);
			// depth first, so the order follows the component tree; a matching container is also
			// searched
			if(h instanceof Container) l.addAll(componentes((Container)h, clase));
		}
		return l;
	}

	//las graficas y el archivo despues de recibir PRIMERA y SEGUNDA
	static void comprobar(Grafica[] g, File f) throws Exception{
		assertEquals(ARCHIVO, new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertEquals("Mínimo: 23.45 | Máximo: 24.1 | Último: 24.1 | Muestra: 2 | ", etiquetas(g[0]));
		assertEquals("Mínimo: -5.25 | Máximo: 0.0 | Último: 0.0 | Muestra: 2 | ", etiquetas(g[1]));
		// sensor 3 only had a value in SEGUNDA, so its figures come from 13.0 alone
		assertEquals("Mínimo: 13.0 | Máximo: 13.0 | Último: 13.0 | Muestra: 1 | ", etiquetas(g[2]));
		assertEquals("[40.0, 41.0]", g[3].d1.datos.toString());
	}

	static Grafica[] graficas(){
		Grafica[] g = new Grafica[4];
		for(int i=0;i<g.length;i++) g[i] = new Grafica("Sensor "+(i+1));
		return g;
	}
}
