// Sustituto del plug-in de Java del navegador: hace de anfitrion del applet
// appletMonitor fuera de la pagina de la placa. No es parte del monitor.
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class VisorApplet implements AppletStub{
	//direccion de la pagina de la placa, de donde se cargo el applet
	private URL base;

	public VisorApplet(URL base){
		this.base=base;
	}

	public boolean isActive(){
		return true;
	}

	public URL getDocumentBase(){
		return base;
	}

	public URL getCodeBase(){
		return base;
	}

	/**
	 * always null here; a browser returns the value of the applet tag's param
	 */
	public String getParameter(String nombre){
		return null;
	}

	public AppletContext getAppletContext(){
		return null;
	}

	public void appletResize(int ancho, int alto){}

	public static void main(String args[]) throws Exception{
		//la direccion de la placa es el primer argumento
		URL base = new URL(args.length>0 ? args[0] : "http://127.0.0.1/");
		appletMonitor applet = new appletMonitor();
		applet.setStub(new VisorApplet(base));
		//init usa invokeAndWait: se llama desde este hilo, no desde el de eventos
		applet.init();
		applet.start();
	}
}
