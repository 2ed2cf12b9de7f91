/*
 * Exercises ConexionUnicast and ConexionMulticast end to end, with a socket in the test acting as
 * the board. The test sends the two samples PRIMERA and SEGUNDA, waits for the graphs to show
 * them, stops the connection, then checks graphs and capture file through Muestras.comprobar. The
 * order matters: the connection is started before anything is sent, and in unicast the board only
 * learns where to send after the client's '7' arrives.
 */
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.nio.file.Files;

import org.junit.Test;

public class ConexionTest{

	@Test
	public void capturaUnicast() throws Exception{
		DatagramSocket placa = Muestras.placa();
		try{
			File f = File.createTempFile("captura", "txt");
			Grafica[] g = Muestras.graficas();
			ConexionUnicast cu = new ConexionUnicast(g, "127.0.0.1", f);
			cu.iniciar();
			// Replies go to the address the '7' came from, which is the client's own port;
			// keep-alive 'X' packets are skipped.
			DatagramPacket p = Muestras.recibir(placa, '7');
			placa.send(new DatagramPacket(Muestras.PRIMERA, 8, p.getSocketAddress()));
			placa.send(new DatagramPacket(Muestras.SEGUNDA, 8, p.getSocketAddress()));
			// Sensor 4 has a value in both packets, so it is the one graph that reaches 2 samples
			// (sensor 3 stays at 1).
			Muestras.esperar(g[3], 2);
			cu.detener();
			// Stopping must announce '!' so the board drops this client.
			Muestras.recibir(placa, '!');
			Muestras.comprobar(g, f);
		}
		finally{
			placa.close();
		}
	}

	@Test
	public void capturaMulticastEnLo() throws Exception{
		File f = File.createTempFile("captura", "txt");
		Grafica[] g = Muestras.graficas();
		ConexionMulticast cm = new ConexionMulticast(g, "lo", f);
		// Started before the board sends, so the group is joined and no packet is lost.
		cm.iniciar();
		MulticastSocket placa = new MulticastSocket();
		try{
			placa.setNetworkInterface(NetworkInterface.getByName("lo"));
			InetAddress grupo = InetAddress.getByName("239.192.0.1");
			placa.send(new DatagramPacket(Muestras.PRIMERA, 8, grupo, 12300));
			placa.send(new DatagramPacket(Muestras.SEGUNDA, 8, grupo, 12300));
			Muestras.esperar(g[3], 2);
			cm.detener();
			Muestras.comprobar(g, f);
		}
		finally{
			placa.close();
		}
	}

	//una carpeta en lugar del archivo de captura: no se puede abrir, y detener no debe fallar
	@Test
	public void archivoDeCapturaQueNoSePuedeAbrir() throws Exception{
		File carpeta = Files.createTempDirectory("captura").toFile();
		ConexionUnicast cu = new ConexionUnicast(Muestras.graficas(), "127.0.0.1", carpeta);
		cu.iniciar();
		cu.detener();
		ConexionMulticast cm = new ConexionMulticast(Muestras.graficas(), "lo", carpeta);
		cm.iniciar();
		cm.detener();
	}
}
