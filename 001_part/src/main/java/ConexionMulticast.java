import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;

class ConexionMulticast implements Runnable{
	private InetAddress multi_add = null;
	private MulticastSocket multi_sock=null;
	private Thread hilo;
	private  boolean alto;
	private Grafica garr[]=null;
	private BufferedWriter out;
	private int nm;
	
	public ConexionMulticast(Grafica[] g, String interfaz, File f){
		garr=g;
		alto=false;
		nm=0;
		
		try{
			//abro el archivo en que se guardaran las muestras recibidas
			out = new BufferedWriter(new FileWriter(f));

			//creo el multicast-socket
			multi_sock = new MulticastSocket(12300);
			//seteo el timeout para que no quede colgada toda la aplicacion 
			//esperando a recibir datos indefinidamente
			multi_sock.setSoTimeout(500);
			//seteo la interfaz, escuche desde ella
			multi_sock.setNetworkInterface(NetworkInterface.getByName(interfaz));
			//creo la direccion multicast
			multi_add = InetAddress.getByName("239.192.0.1");
			//me uno al grupo
			multi_sock.joinGroup(multi_add);
		}
		catch (IOException e)
		{
			System.err.println(e);
		}
	}

	public synchronized void run(){
		Thread mihilo = Thread.currentThread();
				
		while(hilo==mihilo){
			try{
				//si me dijeron de detenerme...salgo del bucle
				if(alto==false){
					
					//preparo el paquete de recepcion
					byte[] buf = new byte[256];
					DatagramPacket pack = new DatagramPacket(buf, buf.length);
				
					//espero los datos
					multi_sock.receive(pack);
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
						if(buf2[k]==-56){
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
					//si me pidieron alto salgo del bucle de recepcion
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
		try{
			//cierro el archivo con las muestras recibidas, si se pudo abrir
			if (out!=null) out.close();
			//salgo del grupo multicast, si se llego a crear el socket y la direccion
			if (multi_add!=null) multi_sock.leaveGroup(multi_add);		
		}
		catch (IOException e)
		{
			System.err.println(e);
		}		
	}
}
