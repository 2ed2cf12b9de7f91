/*
 * Packs every entry of the html directory into imagen.rom: a one-byte entry count, a 27-byte
 * record per entry, then all contents back to back. main walks the same file array twice, first
 * for records with running addresses and then for data, so both passes must keep one order. HTML
 * files are gzipped and other files are copied raw.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class makerom {

	/**
	 * finish() ends the GZIP data without closing salida, so main can keep appending later files
	 * to the same ROM stream.
	 */
	public void comprimir_gzip(FileInputStream entrada, FileOutputStream salida) throws Exception {
		try {
			//Create the GZIP output stream
			GZIPOutputStream out = new GZIPOutputStream(salida);
			//Transfer bytes from the input file to the GZIP output stream
			byte[] buf = new byte[1024];
			int len;
			while ((len = entrada.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			//Complete the GZIP file
			entrada.close();
			out.finish();
		}
		catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception{
		String directorio="html";
		int ch,total=0;
		makerom lmakerom=new makerom();
		File file=new File(directorio);
		FileOutputStream fout=new FileOutputStream("imagen.rom");

		//folder exist?
		if(!file.exists() || !file.isDirectory()){
			System.out.println("No se encuentra el directorio html");
			return;
		}

		//Write header to ROM
		DataOutputStream dos = new DataOutputStream(fout);
		File[] files = file.listFiles();
		short nfiles=(short)files.length;

		dos.writeByte(nfiles);
		// Each record is 21 name bytes, a 2-byte address, a 2-byte size, a compression byte and a
		// type byte; with 3 files, data starts at 3*27+1 = 82.
		int inicio=(short)(nfiles*27+1);
		int pos=inicio;

		System.out.println("Direccion\tTamano\tNombre");
		for (int t=0; t<nfiles;t++){
			int tam;
			//gzip
			if(files[t].getName().indexOf(".html")>0){
				// Compresses once into a temp file only to learn the gzipped size for the header;
				// the data pass compresses again.
				File gzip=File.createTempFile("mkrom","gzip");
				gzip.deleteOnExit();
				FileOutputStream fgzip = new FileOutputStream(gzip);
				lmakerom.comprimir_gzip(new FileInputStream(files[t]), fgzip);
				fgzip.close();
				tam=(int)gzip.length();
			}else tam=(int)files[t].length();

			total+=tam;
			String nombre=files[t].getName();
			dos.writeBytes(nombre);
			// Pads the name to 21 bytes, e.g. "index.html" gets 11 zeros.
			for(int l=0;l<21-nombre.length();l++)dos.writeByte(0);
			dos.writeShort(pos);
			dos.writeShort(tam);
			System.out.println(pos+"\t"+tam+"\t"+files[t].getName());
			pos+=tam;
			byte tcompresion;

			if(nombre.indexOf(".egi")>0)tcompresion=1;
			else if(nombre.indexOf(".js")>0)tcompresion=1;
			else if(nombre.indexOf(".html")>0)tcompresion=2;
			else tcompresion=0;
			dos.writeByte(tcompresion);

			byte tipo;
			if(nombre.indexOf(".html")>0)tipo=1;
			else if(nombre.indexOf(".egi")>0)tipo=1;
			else if(nombre.indexOf(".gif")>0)tipo=2;
			else if(nombre.indexOf(".jpg")>0)tipo=4;
			else if(nombre.indexOf(".png")>0)tipo=3;
			else if(nombre.indexOf(".ico")>0)tipo=5;
			else if(nombre.indexOf(".js")>0)tipo=6;
			else tipo=0;
			dos.writeByte(tipo);
		}

		//Write files to ROM
		for (int t=0; t<nfiles;t++){
			FileInputStream fin = new FileInputStream(files[t]);
			if(files[t].getName().indexOf(".html")>0){
				lmakerom.comprimir_gzip(fin,fout);
			}else{
				while ((ch = fin.read()) != -1) {
					fout.write(ch);
				}
				fin.close();
			}
		}
		fout.close();
		System.out.println("Total: "+total);
		// Measured against 65536, the range of the 16-bit address and size fields.
		System.out.println("Capacidad: "+(float)(total/65536.0)*100.0+"%");
	}
}
