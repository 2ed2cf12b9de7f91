/*
 * Runs makerom in a separate JVM inside a temporary folder and parses the imagen.rom it writes.
 * The ROM starts with a count byte, then one 27-byte entry per file: a 21-byte space-trimmed name,
 * a 2-byte address, a 2-byte size and two bytes for compression and type. The file data follows
 * the table back to back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//corre makerom como lo hace el usuario, en la carpeta que tiene html/
//(la misma prueba corre con el makerom de 003_part y con el de 004_part)
public class MakeromTest{
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	/**
	 * Output and errors both go to salida.txt, and exit code 0 is required even when html/ is
	 * missing.
	 */
	private String makerom() throws Exception{
		File salida = new File(carpeta.getRoot(), "salida.txt");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", new File("target/classes").getAbsolutePath(), "makerom")
			.directory(carpeta.getRoot()).redirectErrorStream(true).redirectOutput(salida).start();
		assertEquals(0, p.waitFor());
		return new String(Files.readAllBytes(salida.toPath()), "UTF-8");
	}

	@Test
	public void empaquetaLaCarpetaHtml() throws Exception{
		File html = carpeta.newFolder("html");
		HashMap archivos = new HashMap(), tipos = new HashMap();
		archivos.put("index.html", "<html><body><applet code=appletMonitor></applet></body></html>".getBytes("UTF-8"));
		archivos.put("logo.gif", new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, (byte)255});
		archivos.put("func.js", "function f(){ return 1; }".getBytes("UTF-8"));
		//compresion y tipo de cada archivo en la tabla
		tipos.put("index.html", "2 1");
		// Each value is the two table bytes, compression then type, joined by a space.
		tipos.put("logo.gif", "0 2");
		tipos.put("func.js", "1 6");
		for(Object n : archivos.keySet()) Files.write(new File(html, (String)n).toPath(), (byte[])archivos.get(n));

		String salida = makerom();
		byte[] rom = Files.readAllBytes(new File(carpeta.getRoot(), "imagen.rom").toPath());
		DataInputStream tabla = new DataInputStream(new ByteArrayInputStream(rom));
		assertEquals(3, tabla.readUnsignedByte());
		// Data starts after the count byte and three 27-byte entries: 3*27+1 = 82.
		int dir = 3*27+1;
		for(int i=0;i<3;i++){
			byte[] b = new byte[21];
			tabla.readFully(b);
			String nombre = new String(b, "US-ASCII").trim();
			int direccion = tabla.readUnsignedShort(), tam = tabla.readUnsignedShort();
			assertEquals(nombre, dir, direccion);
			// remove returns null for a name already checked, so a duplicate entry fails.
			assertEquals(nombre, tipos.remove(nombre), tabla.readByte()+" "+tabla.readByte());
			byte[] datos = Arrays.copyOfRange(rom, direccion, direccion+tam);
			// Only .html contents are gzip-compressed in the ROM; the others are compared as
			// stored.
			if(nombre.endsWith(".html")) datos = descomprimir(datos);
			assertArrayEquals(nombre, (byte[])archivos.get(nombre), datos);
			// The listing may separate address, size and name with two spaces or with tabs.
			assertTrue(salida, salida.contains(direccion+"  "+tam+"  "+nombre) || salida.contains(direccion+"\t"+tam+"\t"+nombre));
			dir += tam;
		}
		// Each file begins where the previous one ends, so this proves there is no gap and no
		// trailing bytes.
		assertEquals(rom.length, dir);
	}

	@Test
	public void sinCarpetaHtml() throws Exception{
		// Exit code 0 is still asserted inside makerom().
		assertTrue(makerom().contains("No se encuentra el directorio html"));
	}

	private static byte[] descomprimir(byte[] datos) throws Exception{
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(datos));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for(int c; (c=in.read())!=-1;) out.write(c);
		return out.toByteArray();
	}
}
