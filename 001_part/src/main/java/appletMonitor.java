import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class appletMonitor extends JApplet{
   
   	public void init(){
		try {
            		// Set System L&F
       			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    		}
		catch (UnsupportedLookAndFeelException e) {
		       	System.out.println("Unable to load native look and feel");
    		}
		catch (Exception e) {
		       	System.err.println("Error loading "+e);
		}	

		this.getContentPane().setLayout(null);			
		try {
			SwingUtilities.invokeAndWait(
				new Runnable(){
					public void run(){
						String dir = getCodeBase().getHost();
						System.err.println("ip: "+dir);
						Principal frame = new Principal("Monitor - captura", dir);
						frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						frame.pack();
						frame.setSize(new Dimension(800, 500));
						frame.setVisible(true);							  
					}
				});
		}
		catch (Exception e){
			System.err.println("createGUI didn't successfully complete");
		}
        }
}
