/*
 * Runs VisorApplet.main, then checks that the monitor frame shows the unicast status label.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;

import org.junit.Test;

public class VisorAppletTest{

	@Test
	public void abreElMonitorConLaDireccionDeLaPlaca() throws Exception{
		VisorApplet.main(new String[]{"http://127.0.0.1/"});
		Frame monitor = null;
		for(Frame f : Frame.getFrames()){
			if(f.getTitle().equals("Monitor - captura")) monitor = f;
		}
		try{
			assertTrue(monitor.isShowing());
			assertTrue(etiquetas(monitor), etiquetas(monitor).contains("|Conexión unicast con servidor: 127.0.0.1|"));
		}
		finally{
			monitor.dispose();
		}
	}

	private static String etiquetas(Container c){
		String s = "";
		for(Component h : c.getComponents()){
			if(h instanceof JLabel) s += "|"+((JLabel)h).getText()+"|";
			else if(h instanceof Container) s += etiquetas((Container)h);
		}
		return s;
	}
}
