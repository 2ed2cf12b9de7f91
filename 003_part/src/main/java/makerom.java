/*
 * Builds a ROM image from every file in the html directory. The image starts with a one-byte entry
 * count, then a 27-byte index entry per file, then each file's contents in the same order. Files
 * whose names contain ".html" are gzip-compressed. Their index size comes from a compressed
 * temporary copy made during the index pass.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

//----------------------------------------------------------
//    Crea la imagen ROM con todos los archivos de la carpeta
//    html
//      
//  Imagen:   tablaINDICE + archivos 
//
//-----------------------------------------------------
public class makerom {

  public void comprimir_gzip(FileInputStream in,
			     FileOutputStream fos) throws Exception {
    try {
      GZIPOutputStream out = new GZIPOutputStream(fos);
      int len;
      byte[] buf = new byte[1024];
      while (( len = in.read(buf)) > 0) {
	out.write(buf, 0, len);
      }
      in.close();
      // Uses finish rather than close so the shared output stream stays open for the files that
      // follow.
      out.finish();

    } catch(IOException e) {
    }
  }

  public static void main(String args[]) throws Exception {
    int chr;
    makerom mr;
    File entrada, ftemp;
    String nombre;
    FileInputStream in;
    File[] archivos;
    DataOutputStream out;
    FileOutputStream fo;
    int n,dir, tam, tam_total;
    mr = new makerom();

    entrada = new File("html");
    fo = new FileOutputStream("imagen.rom");
    if (entrada.exists() && entrada.isDirectory()) {
      out = new DataOutputStream(fo);
      archivos = entrada.listFiles();
      out.writeByte(n =(short)archivos.length);
      // Each entry is 21 name bytes, two 2-byte shorts and two type bytes, so 27 bytes, plus one
      // count byte; with 3 files, data starts at offset 82.
      tam_total = dir = (short)(n*27+1);
      for(int i=0;i<n;i++) {
	if (archivos[i].getName().indexOf(".html")>0) {
	  ftemp = File.createTempFile("mkrom","gzip");
	  ftemp.deleteOnExit();
	  mr.comprimir_gzip(new FileInputStream(archivos[i]),
			    new FileOutputStream(ftemp));
	  tam = (int)ftemp.length();
	} else {
	  tam = (int)archivos[i].length(); 
	}
	tam_total += tam;
	nombre = archivos[i].getName();
	out.writeBytes(nombre);
	// Pads the name with zero bytes up to 21 bytes.
	for(int j=0;j<21-nombre.length();j++) out.writeByte(0);
	out.writeShort(dir);
	out.writeShort(tam);
	System.out.println(dir+"  "+tam+"  "+archivos[i].getName());
	dir += tam;
	
	// The first type byte is 1 for ".egi" or ".js", 2 for ".html" and 0 otherwise.
	if (nombre.indexOf(".egi")>0) {
	  chr = 1; // CGI
	} else if (nombre.indexOf(".js")>0) {
	  chr = 1; // JavaScript
	} else if (nombre.indexOf(".html")>0) {
	  chr = 2; // Documento HTML (ocupa procesador)
	} else {
	  chr = 0;
	}
	out.writeByte(chr);
	// The second byte holds a per-extension format code.
	if (nombre.indexOf(".html")>0) {
	  chr = 1; 
	} else if (nombre.indexOf(".egi")>0) {
	  chr = 1;
	} else if (nombre.indexOf(".gif")>0) {
	  chr = 2;
	} else if (nombre.indexOf(".jpg")>0) {
	  chr = 4;
	} else if (nombre.indexOf(".png")>0) {
	  chr = 3;
	} else if (nombre.indexOf(".ico")>0) {
	  chr = 5;
	} else if (nombre.indexOf(".js")>0) {
	  chr = 6;
	} else { chr = 0; }
	out.writeByte(chr);
      }
      // Writes straight to fo in index order, so each file lands at its listed offset.
      for(int i=0;i<n;i++) {
	in = new FileInputStream(archivos[i]);
	if (archivos[i].getName().indexOf(".html")>0) {
	  // comprimir_gzip cierra el flujo de entrada
	  mr.comprimir_gzip(in, fo);
	} else {
	  int ch=0;
	  while ((ch = in.read()) != -1) {
	    fo.write(ch);
	  }
	  in.close();
	}
      }
      fo.close();
      System.out.println("Total: "+tam_total);
      // Reports the total as a percentage of 65536 bytes, for example 32768 gives 50%.
      System.out.println("Capacidad: "+((float)(tam_total/65536.0)*100.0)+"%");
    } else {
      System.out.println("No se encuentra el directorio html");
    }
  }
}
