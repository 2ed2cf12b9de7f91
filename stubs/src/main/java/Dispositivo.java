// Sustituto de la placa de los cuatro sensores de temperatura (su firmware no es
// parte de este proyecto): envia las muestras de un archivo de texto a los clientes
// unicast que las piden al puerto 13068 y al grupo multicast 239.192.0.1:12300.
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.ArrayList;

public class Dispositivo implements Runnable{
	private DatagramSocket uni_sock;
	//clientes unicast a los que se envian las muestras
	private ArrayList clientes = new ArrayList();

	public Dispositivo(DatagramSocket s){
		uni_sock=s;
	}

	//atiende los mensajes de los clientes: '7' o 'X' lo agregan a la lista, '!' lo quita
	public void run(){
		byte[] buf = new byte[256];
		while(true){
			DatagramPacket pack = new DatagramPacket(buf, buf.length);
			try{
				uni_sock.receive(pack);
			}
			catch (IOException e){
				System.err.println(e);
				return;
			}
			SocketAddress cliente = pack.getSocketAddress();
			synchronized(clientes){
				if((buf[0]=='7' || buf[0]=='X') && !clientes.contains(cliente)){
					clientes.add(cliente);
					System.out.println("Cliente: "+cliente);
				}
				else if(buf[0]=='!'){
					clientes.remove(cliente);
					System.out.println("Fin de cliente: "+cliente);
				}
			}
		}
	}

	//convierte una linea del archivo en los 8 bytes de una muestra: por sensor, las
	//centesimas y luego la parte entera menos 50; 200 si el sensor no da valor
	public static byte[] muestra(String linea){
		String valores[] = linea.trim().split("\\s+");
		byte[] b = new byte[8];
		for(int i=0, k=0;i<4;i++,k+=2){
			if(valores[i].equals("no")){
				b[k]=(byte)200;
			}
			else{
				long c = Math.round(Double.parseDouble(valores[i])*100);
				b[k]=(byte)Math.floorMod(c, 100);
				b[k+1]=(byte)(Math.floorDiv(c, 100)-50);
			}
		}
		return b;
	}

	public static void main(String args[]) throws Exception{
		//leo las muestras del archivo, una por linea, ya convertidas a bytes
		ArrayList muestras = new ArrayList();
		BufferedReader in = new BufferedReader(new FileReader(args[0]));
		String linea;
		while((linea=in.readLine())!=null){
			if(linea.trim().length()>0) muestras.add(muestra(linea));
		}
		in.close();
		int periodo = args.length>1 ? Integer.parseInt(args[1]) : 1000;
		String interfaz = args.length>2 ? args[2] : "lo";

		Dispositivo d = new Dispositivo(new DatagramSocket(13068, InetAddress.getByName("127.0.0.1")));
		new Thread(d).start();
		MulticastSocket multi_sock = new MulticastSocket();
		multi_sock.setNetworkInterface(NetworkInterface.getByName(interfaz));
		InetAddress grupo = InetAddress.getByName("239.192.0.1");
		System.out.println("Dispositivo: "+muestras.size()+" muestras cada "+periodo+" ms, multicast por "+interfaz);

		//envio las muestras una y otra vez
		for(int i=0;;i=(i+1)%muestras.size()){
			byte[] b = (byte[])muestras.get(i);
			multi_sock.send(new DatagramPacket(b, b.length, grupo, 12300));
			synchronized(d.clientes){
				for(int j=0;j<d.clientes.size();j++){
					d.uni_sock.send(new DatagramPacket(b, b.length, (SocketAddress)d.clientes.get(j)));
				}
			}
			Thread.sleep(periodo);
		}
	}
}
