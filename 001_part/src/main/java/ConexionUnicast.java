import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import javax.swing.Timer;

class ConexionUnicast implements Runnable{
	private DatagramSocket uni_sock = null;
	private InetAddress uni_add = null;
	private Thread hilo;
	private  boolean alto;
	private Grafica garr[]=null;
	private Timer timer;
	private BufferedWriter out;
	private int nm;
	
	public ConexionUnicast(Grafica[] g, String servidor, File f){
		garr=g;
		alto=false;
		nm=0;
		
		try{
			//abro el archivo en que se guardaran las muestras recibidas
			out = new BufferedWriter(new FileWriter(f));
			//creo el socket
                	uni_sock = new DatagramSocket(null);
			//seteo el timeout para que no quede colgada toda la aplicacion 
			//esperando a recibir datos indefinidamente
                	uni_sock.setSoTimeout(500);
			//obtengo la direccion del servidor
                	uni_add = InetAddress.getByName(servidor); 
			//envio un primer mensaje al servidor desde el socket en que
			//recibiremos las muestras
			byte[] saludo = {'7'};
			//creo un paquete...donde meto en el principio del buffer un "keep alive" al
			//servidor.
        	    DatagramPacket packet = new DatagramPacket(saludo, 1, uni_add, 13068);
			//le envio el paquete
		    uni_sock.send(packet);
			//creo un timer que cada 4.5 seg le envia un mensaje de keep alive
			//al servidor
			timer = new Timer(4500, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {  
					byte[] mens = {'X'};
					try{
						DatagramPacket pack = new DatagramPacket(mens, 1, uni_add, 13068);
						uni_sock.send(pack);
					}
					catch (IOException e)
					{
						System.err.println(e);
					}
				}
			});
			//y lo seteo
			timer.start();			
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
	}

	public void run(){
		Thread mihilo = Thread.currentThread();
				
		while(hilo==mihilo){
			try{
				//si me dijeron de detenerme...saluo del bucle
				if(alto==false){
					
					//preparo el paquete de recepcion
					byte[] buf = new byte[256];
					DatagramPacket pack = new DatagramPacket(buf, buf.length);
				
					//espero los datos
					uni_sock.receive(pack);
					//recibo los datos y los guardo en un buffer
					byte[] buf2 = pack.getData();				
					//aumento el contador de muestras recibidas
					nm++;
					//guardo el numero de muestra en el archivo
					out.write(Integer.toString(nm));

					//recorro ese buffer....donde estan q recibi las 4 muestras
					//las transformo de bytes a float
					for(int i=0, k=0;i<4;i++,k+=2){
						float n = ((buf2[k+1]+50)*100+buf2[k])/100f;
				
						//convierto las muestras a tipo string, separadas por tabs, todo en una string
						if(buf2[k]==(byte)200){
							out.write("\tno");
						}
						else{
							out.write("\t"+Float.toString(n));
							garr[i].agregarPunto(new Float(n));
							//tambien las voy grafivcando
							garr[i].repaint();
						}
					}
					//pongo fin de linea
					out.write("\r\n");
					
				}else{
					//si me pidieron que termine...cierro el timer y retorno
					if (timer!=null) timer.stop();	
					return;
				}
			}
			catch (SocketTimeoutException e){}
			catch (Exception e){
		       		System.err.println(e);
                		break;
            		}
		}
	}

	public void iniciar(){
		if (hilo == null) {
		    hilo = new Thread(this);
		    hilo.start();
		}		
	}

	public void detener() throws InterruptedException{
		//pongo alto en true y espero a que el hilo de recepcion detecte el cambio e 
		//finalice
		alto=true;
		hilo.join();
		hilo = null;
		//creo el paquete que tiene el caracter que indica que no
		//quiero seguir recibiendo, para mandarcelo al server.
		byte[] finclient = {'!'};
        DatagramPacket packet = new DatagramPacket(finclient, 1, uni_add, 13068);
		try{
			//cierro el archivo, si se pudo abrir
			if (out!=null) out.close();
			//aviso al server que termino la recepcion, si se llego a saber su direccion
	        if (uni_add!=null) uni_sock.send(packet);			
		}
		catch (IOException e)
		{
			System.err.println(e);
		}		
	}
}
