/*
 * Builds a window that exports articles, prices, stock and product images for one or two stores
 * (retail "M", wholesale "V") into '#'-separated UTF-8 text files in a local folder. When a
 * prenos_sajt row exists for the company, it also resizes images, uploads new or changed files by
 * FTP and calls a server script that must answer "OK". printPressed validates the form through
 * unosIspravanDo, reads the connection settings into fields, clears the local folder, resolves
 * store IDs and then runs podaciZaSkladiste once per store. The greska field carries failure from
 * one store's export to the next step, and rs_prenos_sajt decides between the .jpg/FTP path and
 * the local .gif path.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.coobird.thumbnailator.Thumbnails;

import nove.pomocne.ProgresDijalog;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;

/**
 * Fills the IzvjestajFrame layout hooks with store-code and date fields and one action button, and
 * does all export work when that button reaches printPressed.
 */
public class PrenosPodatakaSajt extends IzvjestajFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtSifras, txtSifras1, txtSifrasNatpis, txtSifrasNatpis1;
	private JTextField txtDatumOd, txtDatumDo;
	private JLabel lblObracunato;

	/**
	 * The empty CursorTableModel gives rs_prenos_sajt an object before any read, because
	 * printPressed and podaciZaSkladiste call isEmpty() on it even when the WEB_SHOP option is off
	 * and the prenos_sajt table is never read.
	 */
	public PrenosPodatakaSajt(final Application aApp) {
		super(aApp);
		setTitle("Priprema podataka za sajt");
		pack();
		rs_prenos_sajt = new CursorTableModel();

	}

	/**
	 * sifraGrupe is the group number written to each article line; sifraGrupeNova holds the GRUPAS
	 * of the last written line and is never reset, so it carries over from one podaciZaSkladiste
	 * call to the next.
	 */
	private int sifras = 0, sifras1 = 0, sifraGrupe = 0, sifraGrupeSadasnja = 0,
			sifraGrupeNova = 0;
	/**
	 * Filled by saEkrana; datumOd limits which articles get images prepared, datumDo gives the
	 * year and month used for the multilevel point count.
	 */
	private Date datumOd = null, datumDo = null;
	/**
	 * Database IDs of the retail (sklaid) and wholesale (sklaid1) stores looked up from the codes
	 * typed in txtSifras and txtSifras1; 0 means no such store, and that store is then skipped.
	 */
	private int sklaid = 0, sklaid1 = 0;
	private String lokacijaSlike = "";
	/**
	 * greska is cleared at the start of printPressed and set by podaciZaSkladiste on any failure;
	 * while true, the wholesale export and the first script call are skipped.
	 */
	private boolean greska = false, opcija_prenos_sajt = false;
	/**
	 * Holds the prenos_sajt row of the current company; when it is not empty the export writes
	 * .jpg files, makes thumbnails and uploads by FTP, otherwise it only copies .gif files into
	 * localdir/slike/.
	 */
	CursorTableModel rs_prenos_sajt;
	private JRadioButton saKolicinom;
	private JRadioButton samoCjenovnik;
	/**
	 * Target widths in pixels for the large image and the thumbnail; heights are derived from each
	 * image's aspect ratio in podaciZaSkladiste.
	 */
	private int sirinaSlike = 0, sirinaSlikeThumb = 0;
	/**
	 * Connection and folder settings read from prenos_sajt in printPressed; localdir becomes
	 * "C:/PRENOS_SAJT/" only when the option is on but the row is missing, and stays "" when the
	 * option is off, so paths are then relative to the working directory.
	 */
	private String localdir = "", remotedir = "", lokacijaSkripte = "", username = "", password = "", host = "";
	private int port = 0;

	@Override
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3)); // Samo unos brojeva, max 3 karaktera
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// Polje za naziv
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(320);

		// On focus change, shows the NAZIV of the SKLA row whose SIFRA was typed in the read-only
		// field beside it.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA",
				"NAZIV"));
		// Key-driven lookup over SKLA, limited by the WHERE prefix to stores of the current
		// company.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
				"registar.skla"));
		
		
		txtSifras1 = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras1.setDocument(new NumberDocument(3)); // Samo unos brojeva, max 3 karaktera
		txtSifras1.addFocusListener(new ProveraUnosaListener(this));
		// Polje za naziv
		txtSifrasNatpis1 = SwingUtil.createReadOnlyTextField(320);

		// Same name lookup for the wholesale field, filling txtSifrasNatpis1.
		txtSifras1.addFocusListener(new NazivPoKljucuListener(txtSifras1, txtSifrasNatpis1, "SKLA", "SIFRA",
				"NAZIV"));
		txtSifras1.addKeyListener(new BrowseListener(txtSifras1, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application,
				"registar.skla"));

		// Od
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		// DateDocument restricts the field to date input; saEkrana parses it later with
		// Util.strToDate.
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		// do
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Selected by default, so its HAVING clause in podaciZaSkladiste applies even in setups
		// where layoutComponentsEast never shows the radio group.
		saKolicinom = SwingUtil.createJRadioButton("Sa količinom i oznakom 'D' na artiklu", true);
		samoCjenovnik = SwingUtil.createJRadioButton("Samo cjenovnik", false);

	}

	@Override
	protected void layoutComponentsEast(final Container aContainer) {
		JPanel content;
		// Only the hit_haus setup shows the choice between exporting articles with stock or marked
		// 'D' and exporting the price list alone.
		if(Dodatak.hit_haus()) {
			content = createGridPane(0, 1);
			ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
			rBtns.add(saKolicinom);
			rBtns.add(samoCjenovnik);
			content.add(SwingUtil.createRadioGroupPane(rBtns,  2, 1));
			aContainer.add(content);
		}
		
	}

	@Override
	protected void layoutComponentsNorth(final Container aContainer) {
		/*
		 * Ako je setovan broj skladista u opcijama na koji ide prenos slika onda se
		 * prikazuju samo to skladiste ostala se ignorisu
		 */
		String skladistaZaPrenos = Opcija.opis(Opcija.SLIKE_U_NOMENKLATURI);
		SystemOut.println("VIDI1_:" + skladistaZaPrenos);
		// SLIKE_U_NOMENKLATURI description picks which store fields appear: empty shows the store
		// rows chosen by WEB_SHOP, "1" shows only wholesale, any other value only retail;
		// unosIspravanDo follows the same split when it checks input.
		if (skladistaZaPrenos.trim().length() == 0) {
			// Panel
			JPanel content = createGridPane(3, 1);
			JPanel row = createFlowPane();
			// WEB_SHOP "1" shows only the retail store, "2" only wholesale, anything else shows
			// both; printPressed and unosIspravanDo branch on the same values.
			if(Opcija.opis(Opcija.WEB_SHOP).equals("1")) {
				row.add(SwingUtil.createJLabel("Maloprodajno skladište:", 150));
				row.add(txtSifras);
				row.add(txtSifrasNatpis);
				content.add(row);
			}else if(Opcija.opis(Opcija.WEB_SHOP).equals("2")) {
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Veleprodajno skladište:", 150));
				row.add(txtSifras1);
				row.add(txtSifrasNatpis1);
				content.add(row);
			}else {
				row.add(SwingUtil.createJLabel("Maloprodajno skladište:", 150));
				row.add(txtSifras);
				row.add(txtSifrasNatpis);
				content.add(row);
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Veleprodajno skladište:", 150));
				row.add(txtSifras1);
				row.add(txtSifrasNatpis1);
				content.add(row);
			}
			
			// Datum od
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 150));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do:", 15));
			row.add(txtDatumDo);
			content.add(row);
			aContainer.add(content);
		} else if (skladistaZaPrenos.equalsIgnoreCase("1")) {
			// Panel
			JPanel content = createGridPane(2, 1);
			// The first pane created here is replaced at once by the next line; only the second is
			// filled and added.
			JPanel row = createFlowPane();
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Veleprodajno skladište:", 150));
			row.add(txtSifras1);
			row.add(txtSifrasNatpis1);
			content.add(row);
			// Datum od
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 150));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do:", 15));
			row.add(txtDatumDo);
			content.add(row);
			aContainer.add(content);

		} else {
			JPanel content = createGridPane(2, 1);
			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("Maloprodajno skladište:", 150));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);
			content.add(row);
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Datum od:", 150));
			row.add(txtDatumOd);
			row.add(SwingUtil.createJLabel("do:", 15));
			row.add(txtDatumDo);
			content.add(row);
			aContainer.add(content);
		}

	}

	@Override
	protected void layoutComponentsSouth(final Container aContainer) {
		JPanel content = createGridPane(0, 1);
		// Shows progress of the multilevel point calculation at the end of podaciZaSkladiste and
		// is cleared after each export.
		lblObracunato = SwingUtil.createJLabel(" ", 120, Font.ITALIC, 11, Color.red);
		content.add(lblObracunato);
		// The button label becomes aName in printPressed, which compares it with equalsIgnoreCase,
		// so the second label, including its double space, must stay identical to the string
		// tested there.
		if (Dodatak.x_sport()) 
			content.add(createButton(new DoAction(this, "Prenos podataka  xsport i extrasport", "")));
		else
			content.add(createButton(new DoAction(this, "Prenos podataka", "")));
		aContainer.add(content);

	}

	@Override
	protected void layoutComponentsWest(final Container aContainer) {

	}

	@Override
	public void saEkrana() {
		// Copies the form into fields: an empty or non-numeric store code becomes 0, and a date
		// that Util.strToDate cannot parse is treated by unosIspravanDo as missing.
		SystemOut.println("DATUM_OD_" + datumOd);
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public void printPressed(final Component aControl, String aName, final String aReport) {
		// Cleared on every press, so an error from a previous run does not block this one.
		greska = false;
		// Provera ulaznih parametara. Ako postoji greska, izlazi se iz
		// procedure.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		// Settings come from the single prenos_sajt row of the current company; each field falls
		// back to a default when the row is missing, so later code can use them without null
		// checks.
		opcija_prenos_sajt = Opcija.ukljuceno(Opcija.WEB_SHOP);
		if (opcija_prenos_sajt) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			rs_prenos_sajt = readTab("prenos_sajt");
			boolean result = !rs_prenos_sajt.isEmpty();
			sirinaSlike = result ? rs_prenos_sajt.getIntAtCol("NORMAL") : 0;
			sirinaSlikeThumb = result ? rs_prenos_sajt.getIntAtCol("THUMB") : 0;
			localdir = result ? rs_prenos_sajt.getStringAtCol("LOCALDIR") : "C:/PRENOS_SAJT/";
			remotedir = result ? rs_prenos_sajt.getStringAtCol("PRENOS") : "";
			lokacijaSkripte = result ? rs_prenos_sajt.getStringAtCol("LOKACIJASKRIPTE") : "";
			username = result ? rs_prenos_sajt.getStringAtCol("USERNAME") : "";
			password = result ? rs_prenos_sajt.getStringAtCol("PASSWORD") : "";
			host = result ? rs_prenos_sajt.getStringAtCol("HOST") : "";
			port = result ? rs_prenos_sajt.getIntAtCol("PORT") : 0;
			if (result) {
				try {
					Socket socket = new Socket();
					boolean online = true;
					int timeout = 10000;
					try {
						socket.connect(new InetSocketAddress(host.replace("http://www.", "").replace("http://", ""), port), timeout);
					} catch (Exception e) {
						online = false;
						System.err.println(e.getMessage() + "1");
					} finally {
						try {
							socket.close();
						} catch (Exception e) {
							System.err.println(e.getMessage() + "2");
						}
						if (!online) {
							return;
						}
					}
				} catch (Exception e) {
					System.err.println(e.getMessage());
				}
			}
		}
		// Removes every .txt file left in localdir before any new export file is written, so files
		// from a previous run cannot be uploaded again.
		File file = new File(localdir);
		if (file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();
			for (int i = 0; i < fList.length; i++) {
				if (fList[i].getAbsolutePath().endsWith(".txt")) {
					 fList[i].delete();
				}
			}
		}
		// With a site configuration, localdir and localdir/thumb are emptied and thumb is
		// recreated if missing, because image resizing writes thumbnails there; otherwise only
		// localdir/slike/ is emptied for the .gif copies.
		if ((opcija_prenos_sajt == true) && (!rs_prenos_sajt.isEmpty())) {
			deleteFiles(localdir, ".gif");
			deleteFiles(localdir + "thumb/", ".gif");
			if (!new File(localdir + "thumb").exists())
				new File(localdir + "thumb").mkdirs();
		} else {
			deleteFiles(localdir + "slike/", ".gif");
		}

		// Each readTab uses the conditions added by dodajUslov just before it; the retail and
		// wholesale codes become sklaid and sklaid1, 0 when no store has that code.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras1);
		rs = readTab("skla");
		result = !rs.isEmpty();
		sklaid1 = result ? rs.getIntAtCol("ID") : 0;

		// The wholesale export runs only while greska is still false, so a failed retail export
		// stops the wholesale one; each export clears and rewrites greska on failure only.
		if (aName.equalsIgnoreCase("Prenos podataka")) {
			if(Opcija.opis(Opcija.WEB_SHOP).equals("1")) {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M");
				}
			}else
			if(Opcija.opis(Opcija.WEB_SHOP).equals("2")) {
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V");
				}
			}else {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M");
				}
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V");
				}
			}
	
			// After both exports, the server script at LOKACIJASKRIPTE is called; only its first
			// response line is read and it must equal "OK" ignoring case.
			if ((opcija_prenos_sajt == true) && (!rs_prenos_sajt.isEmpty())) {
				if (greska == false) {
					try {
						SystemOut.println("lokacijaSkripte " + lokacijaSkripte);
						URL url = new URL(lokacijaSkripte);
						URLConnection connection = url.openConnection();
						connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
						System.setProperty("http.agent", "Chrome");
						// If the response carries a Location header, one more connection is opened
						// to that address and its body is read instead.
						String redirect = connection.getHeaderField("Location");

						if (redirect != null) {
							connection = new URL(redirect).openConnection();
						}

						BufferedReader inS = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						String body = inS.readLine();
						SystemOut.println(body + " - ODZIV OD SERVER");
						if (body.equalsIgnoreCase("OK")) {
							SwingUtil.prikaziInformaciju(this,"Prenos podataka je završen!");
						} else
							SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom pozivanja skripte!(4)");
					} catch (final Exception x) {
						System.err.println(x.getMessage());
						SwingUtil.prikaziInformaciju(this,
								"Desila se grekša prilikom ažuriranja podataka!(1)\n" + x.getMessage());
					}
				}
			} else {
				SwingUtil.prikaziInformaciju(this, "Export podataka je završen!");
			}

			lblObracunato.setText("");
		}
		// The two-site button exports the same stores twice: first with the prenos_sajt settings,
		// then with prenos_sajt_extrasport, calling ind_korpa_kontrolna_upis.php on each host
		// afterwards.
		if (aName.equalsIgnoreCase("Prenos podataka  xsport i extrasport")) {
			// Settings are read again here because the first part of printPressed reads them only
			// when the WEB_SHOP option is on.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			rs_prenos_sajt = readTab("prenos_sajt");
			result = !rs_prenos_sajt.isEmpty();
			sirinaSlike = result ? rs_prenos_sajt.getIntAtCol("NORMAL") : 0;
			sirinaSlikeThumb = result ? rs_prenos_sajt.getIntAtCol("THUMB") : 0;
			localdir = result ? rs_prenos_sajt.getStringAtCol("LOCALDIR") : "C:/PRENOS_SAJT/";
			remotedir = result ? rs_prenos_sajt.getStringAtCol("PRENOS") : "";
			lokacijaSkripte = result ? rs_prenos_sajt.getStringAtCol("LOKACIJASKRIPTE") : "";
			username = result ? rs_prenos_sajt.getStringAtCol("USERNAME") : "";
			password = result ? rs_prenos_sajt.getStringAtCol("PASSWORD") : "";
			host = result ? rs_prenos_sajt.getStringAtCol("HOST") : "";
			port = result ? rs_prenos_sajt.getIntAtCol("PORT") : 0;

			if(Opcija.opis(Opcija.WEB_SHOP).equals("1")) {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M");
				}
			}else
			if(Opcija.opis(Opcija.WEB_SHOP).equals("2")) {
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V");
				}
			}else {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M");
				}
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V");
				}
			}
	
			try {
				URL hh = new URL(
						(host.contains("http") ? host.replace("http://www.", "").replace("http://", "") : "http://" + host) + lokacijaSkripte
								+ "/ind_korpa_kontrolna_upis.php");
				URLConnection connection = hh.openConnection();
				// normally, 3xx is redirect
				String redirect = connection.getHeaderField("Location");

				if (redirect != null) {
					connection = new URL(redirect).openConnection();
				}
				BufferedReader inS = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String inputLine = inS.readLine();

				SystemOut.println(inputLine + " - ODZIV OD SERVER");
				if (inputLine.equalsIgnoreCase("OK")) {
					SwingUtil.prikaziInformaciju(this, "Prenos podataka na xsport je završen!");
				} else {
					SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom pozivanja skripte!(xsport)");
				}
			} catch (final Exception x) {
				SwingUtil.prikaziInformaciju(this,
						"Desila se grekša prilikom ažuriranja podataka!(2 xsport)" + x.getMessage());
			}

			// Only the script path, login, host and port are replaced from the second table;
			// localdir, remotedir and image widths stay as read from prenos_sajt.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			rs_prenos_sajt = readTab("prenos_sajt_extrasport");
			lokacijaSkripte = rs_prenos_sajt.isEmpty() ? "" : rs_prenos_sajt.getStringAtCol("LOKACIJASKRIPTE");

			username = rs_prenos_sajt.isEmpty() ? "" : rs_prenos_sajt.getStringAtCol("USERNAME");
			password = rs_prenos_sajt.isEmpty() ? "" : rs_prenos_sajt.getStringAtCol("PASSWORD");
			host = rs_prenos_sajt.isEmpty() ? "" : rs_prenos_sajt.getStringAtCol("HOST");
			port = rs_prenos_sajt.isEmpty() ? 0 : rs_prenos_sajt.getIntAtCol("PORT");
			

			if(Opcija.opis(Opcija.WEB_SHOP).equals("1")) {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M", "https");
				}
			}else
			if(Opcija.opis(Opcija.WEB_SHOP).equals("2")) {
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V", "https");
				}
			}else {
				if (sklaid != 0) {
					podaciZaSkladiste(sklaid, "Maloprodaja_prenos", "M", "https");
				}
				if ((sklaid1 != 0) && (greska == false)) {
					podaciZaSkladiste(sklaid1, "Veleprodaja_prenos", "V", "https");
				}
			}
	
			try {
				// HOST is used here exactly as stored, so it must already contain the scheme.
				URL url = new URL(host + lokacijaSkripte + "/ind_korpa_kontrolna_upis.php");
				URLConnection c = url.openConnection();
				InputStream in = c.getInputStream();
				// The whole body is read into memory and decoded with the response's content
				// encoding, UTF-8 when none is given, then compared with "OK" as a whole string.
				String contentEncoding = c.getContentEncoding();
				if (contentEncoding == null) {
					contentEncoding = "UTF-8";
				}
				int bufferSize = 8192;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[bufferSize];
				int len = 0;
				while ((len = in.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				String body = new String(baos.toByteArray(), contentEncoding);
				SystemOut.println(body + " - ODZIV OD SERVER");
				if (body.equalsIgnoreCase("OK")) {
					SwingUtil.prikaziInformaciju(this, "Prenos podataka na extrasport je završen!");
				} else {
					SwingUtil.prikaziInformaciju(this, "Desila se greška prilikom pozivanja skripte!(extrasport)");
				}
			} catch (final Exception x) {
				SwingUtil.prikaziInformaciju(this, "Desila se grekša prilikom ažuriranja podataka!(2 extrasport)" + x.getMessage());
			}

			lblObracunato.setText("");
		}
	}

	public void podaciZaSkladiste(final Integer sklaid, String nazivFajlaZaPrenos, String tipSkladista) {
		podaciZaSkladiste(sklaid, nazivFajlaZaPrenos, tipSkladista, "");
	}

	/**
	 * Queries the articles of one store, writes them to nazivFajlaZaPrenos.txt, prepares images,
	 * writes komitenti.txt, slike.txt and velicine.txt when enabled, then uploads by FTP when
	 * rs_prenos_sajt has a row. Requires localdir, the image widths and the FTP settings to be set
	 * by printPressed first. On failure it sets greska, closes the progress dialog and shows a
	 * message; tipSkladista "M" or "V" is written into every line.
	 */
	public void podaciZaSkladiste(final Integer sklaid, String nazivFajlaZaPrenos, String tipSkladista,
								  String hosthttps) {
		ProgresDijalog dijalog = new ProgresDijalog("Export za sajt",
				"Prenos podataka " + (tipSkladista.equalsIgnoreCase("M") ? "maloprodaje:" : "veleprodaje:"),
				"Prenos je završen", 500, 45);

		/*
		 * Proveri da li je ukljucen MULTILEVEL modul
		 */
		boolean opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);

		/*
		 * Dohvata se VEZNOID za skladiste koje se prenosi
		 */
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// VEZNOID of the exported store decides two things below: whether prices come from the
		// store named in CENA_IZ_DRUGOG_SKLADISTA_KASA, and whether retail stock is read from the
		// wholesale store.
		dodajUslov("ID", sklaid);
		CursorTableModel rs = findCol("skla", "VEZNOID");
		int skladisteVeznoId = !rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0;
		ArrayList<Object> params = new ArrayList<Object>();
		// The only SQL parameter is the store whose price list (cenovnik.SKLAID) is read: the
		// option's store when a retail store is linked to it by VEZNOID, else the exported store
		// itself.
		if (tipSkladista.equalsIgnoreCase("M")
				&& Opcija.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA)
				&& (skladisteVeznoId == Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA))) {
			params.add(Opcija.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA));
		} else {
			params.add(sklaid);
		}

		// redni broj grupe koji se upisuje u fajl
		sifraGrupe = 1;

		// In the city() layout the group is nadgrupa and the subgroup is grupa (with its
		// PROCENAT); otherwise the group is grupa and the subgroup is podgrupa, whose ID serves as
		// the subgroup code.
		String select_grupa = Dodatak.city() ? " NG.SIFRA AS GRUPAS, NG.NAZIV AS GRUPA_NAZIV, G.SAJTNE AS GRUPA_SAJTNE, G.SIFRA AS PODGRUPAS, G.PROCENAT AS PROCENAT_GRUPE,  COALESCE(G.SAJTNE, '') AS PODGRUPA_SAJTNE, G.NAZIV AS PODGRUPA_NAZIV," : " G.SIFRA AS GRUPAS,G.NAZIV AS GRUPA_NAZIV,G.SAJTNE AS GRUPA_SAJTNE,P.ID AS PODGRUPAS, COALESCE(P.SAJTNE,'') AS PODGRUPA_SAJTNE,P.NAZIV AS PODGRUPA_NAZIV,";

		// KOLICINA2 is the stock of the same article in the store with SKLAID 5, taken only when
		// the joined store's free stock (in minus out minus reserved) is exactly 0; otherwise it
		// is 0.
		String select_zalihe = Dodatak.city() ? " IF((L.KOLUL - L.KOLIZ - L.KOLREZ) = 0, (SELECT (L1.KOLUL - L1.KOLIZ) FROM lager AS L1 WHERE L1.NOMENID = N.ID AND L1.SKLAID = 5), 0) AS KOLICINA2, " : "";
		
		// IMA_SLIKA is 'D' or 'N': from the PHOTO column of nomen when images live in the
		// nomenclature, otherwise from whether nomen_slike holds any row for the article.
		String select_ima_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI)
				? "IF(PHOTO IS NOT NULL, 'D', 'N') AS IMA_SLIKA, "
				: " IF((SELECT COUNT(NOMENID) FROM nomen_slike WHERE NOMENID = N.ID) <> 0, 'D', 'N') AS IMA_SLIKA,";
		/*
		 * Ukoliko je ukljucen MULTILEVEL modul, uzimaju se i PREPORUCENO iz cenovnika i BOD artikla
		 */
		String prodcena = opcija_multilevel == true ? "C.PREPORUCENO, C.PRODCENA,N.BOD,"  : "C.PRODCENA,";
		// KOLICINA comes from the wholesale store sklaid1 for a retail store with a VEZNOID
		// (outside vuk_komerc), from store 22 for hit_haus wholesale, else from the lager row of
		// the price-list store; city() also subtracts reserved stock. STARACIJENA and PRVACIJENA
		// are selected only for x_sport or WEB_SHOP 4, matching the extra fields written in the
		// loop.
		String sql = "SELECT N.SIFRA, N.ID AS NOMENID, PO.PROCENAT AS POREZ, N.NAZIV,N.JM,N.OPIS,CAST(N.DATUM_U AS DATE) AS DATUM,N.TEZINA,"
				+ prodcena
				+ (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4 ? " C.STARACIJENA, C.PRVACIJENA, " : "")
				+ select_grupa
				+ select_zalihe
				+ (Opcija.ukljuceno(Opcija.VELICINE) || Dodatak.izgradnja()
				? " B.SIFRA AS PROIZVODJACS, B.NAZIV AS PROIZVODJAC_NAZIV,"
				: " K.SIFRA AS PROIZVODJACS,K.NAZIV AS PROIZVODJAC_NAZIV, ")
				+ ((!Dodatak.vuk_komerc() && skladisteVeznoId != 0) && tipSkladista.equalsIgnoreCase("M")
				? "(SELECT " + (Dodatak.city() ? "(L1.KOLUL - L1.KOLIZ - L1.KOLREZ)" : "(L1.KOLUL - L1.KOLIZ)") + " FROM lager"
				+ " AS L1 WHERE L1.SKLAID = " + sklaid1 + " AND L1.NOMENID = N.ID)"
				: Dodatak.hit_haus() && tipSkladista.equalsIgnoreCase("V") ? "(SELECT (KOLUL - KOLIZ) FROM lager WHERE SKLAID=22 AND NOMENID=N.ID)" : Dodatak.city() ? "(L.KOLUL - L.KOLIZ - L.KOLREZ)" : "(L.KOLUL - L.KOLIZ)") 
				+ " AS KOLICINA,"
				+ "N.SAJT_AKCIJA, N.FAB_BROJ, " + select_ima_slika + " N.ID AS NOMENID, N.OZNAKA "
				+ " FROM nomen as N ";
		// Stock is joined on both article and price-list store, so L holds the stock of the store
		// given by the parameter.
		sql += (" LEFT OUTER JOIN cenovnik as C ON N.ID=C.NOMENID ");
		sql += (" LEFT OUTER JOIN porez as PO ON N.POREZID=PO.ID ")
				+ " LEFT OUTER JOIN brend as B ON N.BREND=B.SIFRA "
				+ " LEFT OUTER JOIN lager as L ON N.ID=L.NOMENID AND C.SKLAID=L.SKLAID "
				+ (!Dodatak.city() ? "" : " LEFT OUTER JOIN nadgrupa AS NG ON N.GRUPAID = NG.GRUPAID ")
				+ " LEFT OUTER JOIN grupa as G ON N.GRUPAID=G.ID "
				+ " LEFT OUTER JOIN podgrupa as P ON N.PODGRUPAID=P.ID "
				+ " LEFT OUTER JOIN komt as K ON N.SIFRAPRID=K.ID ";

				/*
				 * Ako je ukljucen multilevel, kolona iz cenovnika PREPORUCENO mora biti razlicita od 0,
				 * a ako nije ukljucen multilevel, kolona iz cenovnika PRODCENA mora biti razlicita od 0
				 */
		sql += " WHERE C.SKLAID = ? and N.GRUPAID <> 0 " + (opcija_multilevel == true ? " and C.PREPORUCENO <> 0 "
				: " and C.PRODCENA <> 0 ") + " and " + (Dodatak.izgradnja() ? " N.OZNAKA='D'" : " N.OZNAKA<>'N'")
				+ " and G.SAJTNE=''"
				+ " and COALESCE(P.SAJTNE,'')<>'N'"
				+ (Dodatak.city() || Dodatak.ugljo() ? " HAVING GRUPAS IS NOT NULL AND KOLICINA > 0 " : "")
				+ (saKolicinom.isSelected() ? "  HAVING KOLICINA > 0  OR OZNAKA='D' " : "");

		// Sorting by group first keeps each group's rows together, which the group numbering in
		// the loop depends on, since it counts every change of GRUPAS from one written row to the
		// next.
		sql += (Dodatak.city() ? " ORDER BY NG.SIFRA, G.SIFRA,P.ID, K.ID " : (" ORDER BY G.SIFRA,"
				+ ((!Dodatak.x_sport() && Opcija.vrednostInt(Opcija.WEB_SHOP) != 4) ? " P.ID"
				: " CAST(P.SIFRA AS SIGNED INTEGER)") + ",K.ID "));

		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		CursorTableModel data_komt = null, data_velicine = null, data_slike = null;

		String sql_komt = "";
		// Partner list is exported only for wholesale: every komt row of the company with its
		// place name, ordered by SIFRA.
		if (tipSkladista.equalsIgnoreCase("V") == true) {
			sql_komt = "SELECT K.SIFRA, K.NAZIV, K.ADRESA, M.NAZIV AS MJESTO, K.TEL AS TELEFON, K.IDENTBROJ, K.PDVBROJ, K.PUTNIK"
					+ " FROM komt AS K  LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " + " WHERE K.SIFRAP = "
					+ Procedure.sifra_preduzeca + " ORDER BY K.SIFRA ";
			data_komt = DataCollector.vratiKursorZa(sql_komt, null);
		}
		String sql_velicine = "";
		// Per-size stock for up to 20 size slots (V1..V20) of each article; it uses the exported
		// store sklaid, not the price-source store, and keeps only articles whose total stock is
		// positive.
		if (Opcija.ukljuceno(Opcija.VELICINE)) {
			sql_velicine = "SELECT n.SIFRA, (l.KOLUL - l.KOLIZ) AS lager, " + " v.V1, (l.KOLUL1-l.KOLIZ1) AS lager1, "
					+ " v.V2, (l.KOLUL2-l.KOLIZ2) AS lager2, " + " v.V3,(l.KOLUL3-l.KOLIZ3) AS lager3, "
					+ " v.V4, (l.KOLUL4-l.KOLIZ4) AS lager4, " + " v.V5, (l.KOLUL5-l.KOLIZ5) AS lager5, "
					+ " v.V6, (l.KOLUL6-l.KOLIZ6) AS lager6, " + " v.V7, (l.KOLUL7-l.KOLIZ7) AS lager7, "
					+ " v.V8, (l.KOLUL8-l.KOLIZ8) AS lager8, " + " v.V9, (l.KOLUL9-l.KOLIZ9) AS lager9, "
					+ " v.V10, (l.KOLUL10-l.KOLIZ10) AS lager10, " + " v.V11, (l.KOLUL11-l.KOLIZ11) AS lager11, "
					+ " v.V12, (l.KOLUL12-l.KOLIZ12) AS lager12, " + " v.V13, (l.KOLUL13-l.KOLIZ13) AS lager13, "
					+ " v.V14, (l.KOLUL14-l.KOLIZ14) AS lager14, " + " v.V15, (l.KOLUL15-l.KOLIZ15) AS lager15, "
					+ " v.V16, (l.KOLUL16-l.KOLIZ16) AS lager16, " + " v.V17, (l.KOLUL17-l.KOLIZ17) AS lager17, "
					+ " v.V18, (l.KOLUL18-l.KOLIZ18) AS lager18, " + " v.V19, (l.KOLUL19-l.KOLIZ19) AS lager19, "
					+ " v.V20, (l.KOLUL20-l.KOLIZ20) AS lager20" + " FROM nomen AS n"
					+ " LEFT OUTER JOIN velicina v ON n.VELICINA=v.SIFRA" + " LEFT OUTER JOIN lager AS l ON n.ID=l.NOMENID"
					+ " LEFT OUTER JOIN cenovnik AS c ON n.ID = c.NOMENID"
					+ " LEFT OUTER JOIN grupa AS g ON n.GRUPAID = g.ID"
					+ " LEFT OUTER JOIN podgrupa AS p ON n.PODGRUPAID = p.ID" + " WHERE C.SKLAID = ?"
					+ " AND (l.KOLUL - l.KOLIZ) >0" + " AND N.GRUPAID <> 0  " + " AND C.PRODCENA <> 0  "
					+ " AND N.OZNAKA <> 'N'  " + " AND G.SAJTNE = ''  " + " AND COALESCE(P.SAJTNE, '') <> 'N' ";
			ArrayList<Object> paramsVelicine = new ArrayList<Object>();
			paramsVelicine.add(sklaid);
			data_velicine = DataCollector.vratiKursorZa(sql_velicine, paramsVelicine);
		}
		// The image list is built for wholesale, or for any store when WEB_SHOP is "1", provided
		// several images per article are enabled; the same condition guards writing slike.txt
		// below.
		if ((Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) && (tipSkladista.equalsIgnoreCase("V"))
				|| ((Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
						&& Opcija.opis(Opcija.WEB_SHOP).equals("1"))) {
			// File names are SIFRA_RBR.jpg, the same names the image loop gives to multi-image
			// files, so each slike.txt line points at an uploaded file.
			String sql_slike = "SELECT N.SIFRA, CAST(CONCAT(N.SIFRA, '_', NS.RBR, '.jpg') AS CHAR) AS NAZIV, NS.RBR"
					+ " FROM nomen_slike AS NS LEFT OUTER JOIN nomen AS N ON NS.NOMENID = N.ID "
					+ "WHERE N.SIFRAP =  " + Procedure.sifra_preduzeca + " ORDER BY N.SIFRA, NS.RBR";
			data_slike = DataCollector.vratiKursorZa(sql_slike, null);
		}
		// An empty result writes no file and sets greska, which in printPressed also skips the
		// wholesale export and the script call.
		if (data.getRowCount() > 0) {
			try {
				String naziv_fajla = nazivFajlaZaPrenos + ".txt";
				// E.g. "Maloprodaja_prenos" becomes localdir/Maloprodaja_prenos.txt, overwritten
				// and written in UTF-8 so the server can read accented names.
				String filename = new File(localdir + naziv_fajla).getAbsolutePath();
				PrintWriter out = new PrintWriter(
						new OutputStreamWriter(
						new FileOutputStream(filename),
						"UTF-8")
				);

				// Reads the form again so datumOd, used in the image date test, is current.
				saEkrana();
				// Held as double so the progress percent below is computed without integer
				// truncation.
				double lblRowCount = data.getRowCount();

				ImageIcon slikaO = null;

				/*
				 * Ako je ukljucen MULTILEVEL modul, redovi artikala u fajlu pocinju sa A,
				 * a redovi saradnika sa B.
				 */
				for (int i = 0; i < data.getRowCount(); i++) {
					/*
					 * Kod prenosa na sajt grupe se redom numerisu od 2, pri svakoj promjeni grupe
					 * broj se uvecava; u suprotnom se upisuje sifra grupe
					 */
					if (!rs_prenos_sajt.isEmpty()) {
						// With a site configuration, groups are renumbered from 2: e.g. GRUPAS 5,
						// 5, 7 after a previous value of 0 gives 2, 2, 3. If the first group
						// equals sifraGrupeNova left from the previous call, the count stays 1 and
						// is raised to 2.
						sifraGrupeSadasnja=(data.getIntAtCol(i, "GRUPAS"));
						if(sifraGrupeSadasnja!=sifraGrupeNova) {
							sifraGrupe++;
						}
						if (sifraGrupe==1) {
							sifraGrupe=2;
						}
					}else {
						// Without a site configuration the group's own code is written.
						sifraGrupe = (data.getIntAtCol(i, "GRUPAS"));
					}

					// The query already requires an empty group SAJTNE, so this skips rows whose
					// subgroup SAJTNE holds any value other than 'N'; image preparation below
					// still runs for them.
					if ((data.getStringAtCol(i, "GRUPA_SAJTNE").length() == 0)
							&& (data.getStringAtCol(i, "PODGRUPA_SAJTNE").length() == 0)) {
						// Under multilevel, article lines start with "A#" and partner lines
						// written at the end start with "B#", so both kinds share one file.
						if (opcija_multilevel == true) {
							out.print("A");
							out.print("#");
						}
						// Line fields in order: SIFRA, NAZIV, JM, price, group number, group name,
						// subgroup code and name, producer code and name, description, KOLICINA,
						// M/V, then PREPORUCENO and BOD or SAJT_AKCIJA, then FAB_BROJ, IMA_SLIKA,
						// optional old and first prices, optional KOLICINA2 and group percent,
						// TEZINA and OZNAKA. Every '#' inside text is turned into '_' because '#'
						// separates fields.
						out.print(data.getIntAtCol(i, "SIFRA"));
						out.print("#");
						out.print(data.getStringAtCol(i, "NAZIV").replaceAll("#", "_"));
						out.print("#");
						out.print(data.getStringAtCol(i, "JM"));
						out.print("#");
						/*
						 * Ako je ukljucena opcije za preuzimanje cijene iz drugog skladista na kasi, trebalo bi da prebaci onu cijenu sa uracunatim porezom u webshop,
						 * a u suprotnom ide prodajna
						 */
						if (tipSkladista.equalsIgnoreCase("M") && Opcija
								.ukljuceno(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA)
								&& (skladisteVeznoId == Opcija
								.vrednostInt(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA))) {
							double prodajnaCijena = NumberUtil.round(
									(data.getDoubleAtCol(i, "PRODCENA")
											* (0.17)) + data.getDoubleAtCol(i, "PRODCENA"),
									2);
							String kasaDiskontnaCijenaDrugogSkladista = Opcija.opis(Opcija.CENA_IZ_DRUGOG_SKLADISTA_KASA);

							// Option value "5" doubles the gross price, rounds it to one decimal
							// and halves it, giving steps of 0.05: PRODCENA 10.03 with POREZ 17
							// gives 11.7351, doubled 23.4702, rounded 23.5, halved 11.75. Other
							// values round to two decimals, 11.74.
							if (kasaDiskontnaCijenaDrugogSkladista.equals("5")) {
								prodajnaCijena = (NumberUtil.round((data.getDoubleAtCol(i, "PRODCENA")
												* (1 + data.getDoubleAtCol(i, "POREZ") / 100))
												* 2, 1)
										/ 2);
							} else {
								prodajnaCijena = NumberUtil.round(
										data.getDoubleAtCol(i, "PRODCENA")
												* (1 + data.getDoubleAtCol(i, "POREZ") / 100),
										2);
							}

							// Option value "10" rounds the gross price to one decimal instead:
							// 11.7351 becomes 11.7.
							if (kasaDiskontnaCijenaDrugogSkladista.equals("10")) {
								prodajnaCijena = NumberUtil.round((data.getDoubleAtCol(i, "PRODCENA")
												* (1 + data.getDoubleAtCol(i, "POREZ") / 100)),
										1);
							}
							out.print(prodajnaCijena);
						} else {
							out.print(data.getDoubleAtCol(i, "PRODCENA"));
						}
						out.print("#");
						out.print(sifraGrupe);		
						out.print("#");
						out.print(
								data.getStringAtCol(i, "GRUPA_NAZIV").replaceAll("#", "_"));
						out.print("#");
						out.print(data.getIntAtCol(i, "PODGRUPAS"));
						out.print("#");
						out.print(data.getStringAtCol(i, "PODGRUPA_NAZIV")
								.replaceAll("#", "_"));
						out.print("#");
						out.print(data.getIntAtCol(i, "PROIZVODJACS"));
						out.print("#");
						out.print(data.getStringAtCol(i, "PROIZVODJAC_NAZIV")
								.replaceAll("#", "_"));
						out.print("#");
						// Line breaks in the description become </br> so each article stays on one
						// line of the file.
						out.print(data.getStringAtCol(i, "OPIS").replaceAll("#", "_")
								.replaceAll("\n", "</br>"));
						out.print("#");
						out.print(data.getDoubleAtCol(i, "KOLICINA"));
						out.print("#");
						out.print(tipSkladista);
						if (opcija_multilevel) {
							out.print("#");
							out.print(data.getDoubleAtCol(i, "PREPORUCENO"));
							out.print("#");
							out.print(data.getDoubleAtCol(i, "BOD"));
						} else {
							out.print("#");
							out.print(data.getStringAtCol(i, "SAJT_AKCIJA"));
						}
						out.print("#");
						out.print(data.getDoubleAtCol(i, "FAB_BROJ"));
						out.print("#");
						out.print(data.getStringAtCol(i, "IMA_SLIKA"));
						if (Dodatak.x_sport() || Opcija.vrednostInt(Opcija.WEB_SHOP) == 4) {
							out.print("#");
							out.print(data.getDoubleAtCol(i, "STARACIJENA"));
							out.print("#");
							out.print(data.getDoubleAtCol(i, "PRVACIJENA"));
						}
						if (Dodatak.city()) {
							out.print("#");
							out.print(data.getDoubleAtCol(i, "KOLICINA2"));
							out.print("#");
							// Wholesale lines always carry 0 as the group percent.
							out.print(tipSkladista.equalsIgnoreCase("V") ? 0 : data.getDoubleAtCol(i, "PROCENAT_GRUPE"));
						}
						out.print("#");
						out.print(data.getDoubleAtCol(i, "TEZINA"));
						out.print("#");
						// An empty OZNAKA is written as "-", so the field is never empty.
						out.print((data.getStringAtCol(i, "OZNAKA").trim().length() > 0) ? (data.getStringAtCol(i, "OZNAKA")) : "-"); // obelezje artikla za prenos na sajt
						out.print("\n");
						// Updated only for lines actually written, so skipped rows do not count as
						// a group change.
						sifraGrupeNova = data.getIntAtCol(i, "GRUPAS");
					}
					/*
					 * Slika se priprema samo za artikle unete od pocetnog datuma
					 * i samo ako lokalno jos ne postoji
					 */
					String lokacija = (!rs_prenos_sajt.isEmpty()) ? localdir + data.getIntAtCol(i, "SIFRA") + ".jpg" : localdir + "slike/" + data.getIntAtCol(i, "SIFRA") + ".gif";
					if (data.getDateAtCol(i, "DATUM").before(datumOd) == false && !new File(lokacija).exists()) {
						int sifraArtikla = data.getIntAtCol(i, "SIFRA");
						// With several images per article, each nomen_slike row not yet marked
						// PRENESENO gets a file SIFRA_RBR.jpg plus a thumbnail; this is done only
						// with a site configuration.
						if (Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI)) {
							if (!rs_prenos_sajt.isEmpty()) {
								ArrayList<Object> paramsArtikalId = new ArrayList<Object>();
								paramsArtikalId.add(data.getIntAtCol(i, "NOMENID"));
								String sqlSlike = "SELECT RBR, PRENESENO FROM nomen_slike where NOMENID=?";
								CursorTableModel rs_slike = DataCollector.vratiKursorZa(sqlSlike, paramsArtikalId);

								for (int p = 0; p < rs_slike.getRowCount(); p++) {
									if (!new File(
											localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg")
											.exists()) {
										if (rs_slike.getBoolEunAtCol(p, "PRENESENO") == false) {
											dodajUslov("NOMENID", data.getIntAtCol(i, "NOMENID"));
											dodajUslov("RBR", rs_slike.getIntAtCol(p, "RBR"));
											lokacijaSlike = readTabSlika("nomen_slike", "PHOTO");
											// The file ./xyz.gif is copied to the target name and
											// then loaded to read its width and height.
											CopyFile.copyFile("./xyz.gif",
													localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg");
											slikaO = new ImageIcon(Toolkit.getDefaultToolkit().getImage(localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg"));
											try {
												int novavisina;
												// Thumbnail height keeps the aspect ratio with
												// integer math: an 800x600 image at thumb width 150
												// gives 600*150/800 = 112. A width of 0 throws
												// ArithmeticException, which the catch turns into an
												// error.
												novavisina = (slikaO.getIconHeight() * sirinaSlikeThumb) / slikaO.getIconWidth();
												Thumbnails.of(localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg")
														.size(sirinaSlikeThumb, novavisina).outputQuality(1f).toFile(localdir + "thumb/" + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg");

												novavisina = (slikaO.getIconHeight() * sirinaSlike) / slikaO.getIconWidth();
												// The large version overwrites the source .jpg in
												// place, so it is made after the thumbnail, which
												// needs the original.
												Thumbnails.of(localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg")
														.size(sirinaSlike, novavisina).toFile(localdir + sifraArtikla + "_" + rs_slike.getIntAtCol(p, "RBR") + ".jpg");
												// Marks every not-yet-transferred image of this
												// article as transferred, so later runs skip them.
												DataDoCode.izvrsiKod("UPDATE nomen_slike SET PRENESENO = \'D\' WHERE PRENESENO = \'N\' AND NOMENID=" + data.getIntAtCol(i, "NOMENID"), null);
											} catch (Exception x) {
												System.err.println(x.getMessage());
												SwingUtil.prikaziInformaciju(this, "Desila se grekša prilikom ažuriranja podataka!(2)" + " \n Artikal: "
														+ sifraArtikla + ". " + x.getMessage());
												// On failure the article file is closed, the dialog
												// hidden and the whole export ends, which in
												// printPressed also stops the next store and the
												// script call.
												greska = true;
												out.close();
												dijalog.zatvori();
												return;
											}
										}
									}
								}
							}
						} else {
							// With company-specific nomenclature the image lookup also filters by
							// company; SIFRA alone is used otherwise.
							if (Opcije.nomenpred) {
								dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							}
							dodajUslov("SIFRA", sifraArtikla);

							lokacijaSlike = readTabSlika("nomen", "PHOTO");
							// Articles with an empty PHOTO result get no image file.
							if (lokacijaSlike.trim().length() != 0) { // ako slika postoji
								if (!rs_prenos_sajt.isEmpty()) {
									CopyFile.copyFile("./xyz.gif", localdir + sifraArtikla + ".jpg");
									slikaO = new ImageIcon(Toolkit.getDefaultToolkit().getImage(localdir + sifraArtikla + ".jpg"));
									try {
										int novavisina;
										// Same ratio rule as above for the single-image case; here
										// a failure is reported but the loop goes on with the next
										// article.
										novavisina = (slikaO.getIconHeight() * sirinaSlikeThumb) / slikaO.getIconWidth();
										Thumbnails.of(localdir + sifraArtikla + ".jpg")
												.size(sirinaSlikeThumb, novavisina).outputQuality(1.0).toFile(localdir + "thumb/" + sifraArtikla + ".jpg");

										novavisina = (slikaO.getIconHeight() * sirinaSlike) / slikaO.getIconWidth();
										Thumbnails.of(localdir + sifraArtikla + ".jpg")
												.size(sirinaSlike, novavisina).toFile(
														localdir + sifraArtikla + ".jpg");
									} catch (Exception x) {
										System.err.println(x.getMessage());
										SwingUtil.prikaziInformaciju(this,
												"Desila se grekša prilikom ažuriranja podataka!(2)" + x.getMessage());
										dijalog.zatvori();
										greska = true;
									}
								} else {
									// Without a site configuration the image is only copied as
									// SIFRA.gif into localdir/slike/, without resizing.
									CopyFile.copyFile("./xyz.gif",localdir + "slike/" + data.getIntAtCol(i, "SIFRA") + ".gif");
								}
							}
						}
						// The first 30% of the progress bar covers this loop: with 100 rows, row
						// 50 shows 1 + 50*30/100 = 16%.
						dijalog.postaviProcenat((int) (1 + ((i * 30) / lblRowCount)));
					}
				}

				if (tipSkladista.equalsIgnoreCase("V") == true) {
					PrintWriter out_komt = new PrintWriter(new OutputStreamWriter(
							new FileOutputStream(
									new File(localdir + "komitenti.txt").getAbsolutePath()),
							"UTF-8"));
					// One line per partner:
					// SIFRA#NAZIV#ADRESA#MJESTO#TELEFON#IDENTBROJ#PDVBROJ#PUTNIK, with '#' in text
					// replaced by '_'.
					for (int i = 0; i < data_komt.getRowCount(); i++) {
						out_komt.print(data_komt.getIntAtCol(i, "SIFRA"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "NAZIV").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "ADRESA").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "MJESTO").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "TELEFON").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "IDENTBROJ").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getStringAtCol(i, "PDVBROJ").replaceAll("#", "_"));
						out_komt.print("#");
						out_komt.print(data_komt.getIntAtCol(i, "PUTNIK"));
						out_komt.print("\n");
					}
					out_komt.flush();
					out_komt.close();
				}
				if ((Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))  && (tipSkladista.equalsIgnoreCase("V"))
						|| ((Opcija.ukljuceno(Opcija.VISE_SLIKA_U_NOMENKLATURI))
								&& Opcija.opis(Opcija.WEB_SHOP).equals("1"))) {
					PrintWriter out_slike = new PrintWriter(new OutputStreamWriter(
							new FileOutputStream(
									new File(localdir + "slike.txt").getAbsolutePath()),
							"UTF-8"));
					// One line per image row: article SIFRA, file name and RBR.
					for (int i = 0; i < data_slike.getRowCount(); i++) {
						out_slike.print(data_slike.getIntAtCol(i, "SIFRA"));
						out_slike.print("#");
						out_slike.print(data_slike.getStringAtCol(i, "NAZIV").replaceAll("#", "_"));
						out_slike.print("#");
						out_slike.print(data_slike.getIntAtCol(i, "RBR"));
						out_slike.print("\n");
					}
					out_slike.flush();
					out_slike.close();
				}
				if (Opcija.ukljuceno(Opcija.VELICINE)) {
					PrintWriter out_velicine = new PrintWriter(new OutputStreamWriter(
							new FileOutputStream(
									new File(localdir + "velicine.txt").getAbsolutePath()),
							"UTF-8"));
					// One line SIFRA#size#stock for every slot 1 to 20 whose stock is above 0; an
					// article with stock only in slot 3, e.g. 4 pieces, gets a single line with
					// its V3 value and 4.0.
					for (int i = 0; i < data_velicine.getRowCount(); i++) {
						if (data_velicine.getDoubleAtCol(i, "lager1") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V1"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager1"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager2") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V2"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager2"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager3") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V3"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager3"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager4") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V4"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager4"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager5") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V5"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager5"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager6") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V6"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager6"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager7") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V7"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager7"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager8") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V8"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager8"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager9") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V9"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager9"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager10") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V10"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager10"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager11") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V11"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager11"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager12") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V12"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager12"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager13") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V13"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager13"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager14") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V14"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager14"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager15") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V15"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager15"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager16") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V16"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager16"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager17") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V17"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager17"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager18") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V18"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager18"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager19") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V19"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager19"));
							out_velicine.print("\n");
						}
						if (data_velicine.getDoubleAtCol(i, "lager20") > 0) {
							out_velicine.print(data_velicine.getIntAtCol(i, "SIFRA"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getStringAtCol(i, "V20"));
							out_velicine.print("#");
							out_velicine.print(data_velicine.getDoubleAtCol(i, "lager20"));
							out_velicine.print("\n");
						}
					}
					out_velicine.flush();
					out_velicine.close();
				}
				// The article file must be closed before the upload, because the FTP step sends
				// every file in localdir, including this one.
				out.flush();
				out.close();
				// Upload runs only with a site configuration; without it the files stay in
				// localdir.
				if (!rs_prenos_sajt.isEmpty()) {
					try {
						//FTP client
						FTPClient ftp = new FTPClient();
						ftp.configure(new FTPClientConfig("UNIX"));
						ftp.connect(hosthttps.length() > 0 ? host.replace("https://www.", "").replace("https://", "") : host.replace("http://www.", "").replace("http://", ""), port);
						ftp.setBufferSize(1048576);
						// Uses a 1 MiB transfer buffer and active mode, in which the server opens
						// the data connection back to this client.
						ftp.enterLocalActiveMode();

						// A failed login shows a message, sets greska and ends the export, leaving
						// the generated files in localdir.
						if ((ftp.login(username, password)) == true) {
							SystemOut.println("USPJESNO LOGOVANJE NA SERVER!");
						} else {
							SwingUtil.prikaziNeispravanUnos(this, "Greška prilikom prijavljivanje na ftp server!");
							dijalog.zatvori();
							greska = true;
							return;
						}

						ftp.setFileType(FTP.BINARY_FILE_TYPE);

						// Compares the top-level files in localdir with the listing of remotedir;
						// subfolders such as thumb are skipped by the isFile test.
						File[] fajloviLokalno = new File(localdir).listFiles();
						FTPFile[] fajloviNaServeru = ftp.listFiles(remotedir + "/");
						List<String> fajloviZaKopiranje = new ArrayList<>();

						// kopiraju se fajlovi kojih nema na serveru ili im se razlikuje velicina
						for (File lokalniFajl : fajloviLokalno) {
							if (lokalniFajl.isFile()) {
								// A file is sent when the server has a file of the same name with
								// a different size, or no file of that name at all; same name and
								// same size means no upload.
								boolean trebaKopirati = Arrays.stream(fajloviNaServeru)
									.anyMatch(serverFajl -> serverFajl.getName()
										.equals(lokalniFajl.getName()) &&
											serverFajl.getSize() != lokalniFajl.length());
								trebaKopirati |= Arrays.stream(fajloviNaServeru)
									.noneMatch(fajlNaServeru -> fajlNaServeru.getName()
										.equals(lokalniFajl.getName()));
								if (trebaKopirati) {
									fajloviZaKopiranje.add(lokalniFajl.getName());
								}
							}
						}
						SystemOut.println("ZA UPLOAD FAJLOVA IMA: " + fajloviZaKopiranje.size());

						//Upload images
						SystemOut.println("POCINJE UPLOAD SLIKA!");
						//Local file
						FileInputStream file = null;
						// .jpg files go to remotedir, every other file (the .txt exports) to
						// remotedir/tmp; an existing remote file is deleted first.
						for (int i = 0; i < fajloviZaKopiranje.size(); i++) {
							if (fajloviZaKopiranje.get(i).endsWith(".jpg")) {
								file = new FileInputStream(localdir + fajloviZaKopiranje.get(i));
								ftp.deleteFile(remotedir + "/" + fajloviZaKopiranje.get(i));
								ftp.storeFile(remotedir + "/" + fajloviZaKopiranje.get(i), file);
							} else {
								file = new FileInputStream(localdir + fajloviZaKopiranje.get(i));
								ftp.deleteFile(remotedir + "/tmp/" + fajloviZaKopiranje.get(i));
								ftp.storeFile(remotedir + "/tmp/" + fajloviZaKopiranje.get(i), file);
							}
							// Each uploaded .jpg is followed by its thumbnail from localdir/thumb
							// to remotedir/thumb; a missing thumbnail makes FileInputStream throw,
							// which ends the upload with error (3).
							if (fajloviZaKopiranje.get(i).endsWith(".jpg")) {
								file = new FileInputStream(localdir + "thumb/" + fajloviZaKopiranje.get(i));
								ftp.deleteFile(remotedir + "/thumb/" + fajloviZaKopiranje.get(i));
								ftp.storeFile(remotedir + "/thumb/" + fajloviZaKopiranje.get(i), file);
							}
							file.close();
							dijalog.postaviPoruku("Artikal: " + fajloviZaKopiranje.get(i) + " - Podatak: " + (i + 1) + " od " + fajloviZaKopiranje.size());
							// Upload fills the remaining 70% of the bar: 10 files, file index 5
							// gives 30 + 5*70/10 = 65%.
							dijalog.postaviProcenat((int) (30 + (i * 70) / fajloviZaKopiranje.size()));
						}
						SystemOut.println("ZAVRSEN UPLOAD SLIKA!");

						ftp.logout();
						ftp.disconnect();

						dijalog.zatvori();
					} catch (final Exception x) {
						SwingUtil.prikaziInformaciju(this,
								"Desila se grekša prilikom ažuriranja podataka!(3)" + x.getMessage());
						System.err.println(x.getMessage());
						dijalog.zatvori();
						greska = true;
					}
				}

				/*
				 * Upis bodova saradnika za multilevel prenos
				 */
				if (opcija_multilevel == true) {

					// Every partner with a sponsor, ordered by ID, gets a "B" line with points
					// computed for the year and month of datumDo.
					sql = "SELECT *  FROM saradnici " + " WHERE SPONZORID <> 0 "
							+ " ORDER BY ID ";

					data = DataCollector.vratiKursorZa(sql, null);

					int brkol = data.getRowCount();
					for (int i = 0; i < data.getRowCount(); i++) {
						lblObracunato.setText("Obračun bodova: " + ((i + 1) * 100 / brkol) + " %");

						// getYear()+1900 and getMonth()+1 turn java.util.Date's offsets into a
						// calendar year and a 1-based month; the last argument is true only for
						// the first partner.
						Double[] brojTrenutnihBodova = Procedure.brojTrenutnihBodova(
								data.getIntAtCol(i, "ID"), data.getIntAtCol(i, "ID"),
								datumDo.getYear() + 1900, datumDo.getMonth() + 1,
								new Double[] { 0.0, 0.0, 0.0, 0.0 }, i == 0 ? true : false);

						/*
						 * Ispis saradnika u txt fajl
						 */
						out.print("B");
						out.print("#");
						out.print(data.getIntAtCol(i, "SIFRA"));
						out.print("#");
						out.print(data.getStringAtCol(i, "IME").replaceAll("#", "_")
								+ " " + data.getStringAtCol(i, "PREZIME").replaceAll("#", "_"));
						out.print("#");
						out.print(NumberUtil.round(brojTrenutnihBodova[0], 2));
						out.print("#");
						out.print(NumberUtil.round(brojTrenutnihBodova[2], 2));
						out.print("#");
						out.print(NumberUtil.round(brojTrenutnihBodova[0], 2));
						out.print("#");
						out.print(NumberUtil.round(brojTrenutnihBodova[3], 2));
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("#");
						out.print(tipSkladista);
						out.print("#");
						out.print("");
						out.print("#");
						out.print("");
						out.print("\n");
					}
				}

				out.flush();
				out.close();
				dijalog.zatvori();

			} catch (Exception x) {
				SwingUtil.prikaziInformaciju(this, "Desila se grekša prilikom ažuriranja podataka!");
				dijalog.zatvori();
				greska = true;
				return;
			}
		} else {
			greska = true;
			dijalog.zatvori();
			SwingUtil.prikaziObavjestenje(this, "Prenos nije završen!");
		}
	}

	/**
	 * Deletes each entry listed in srDir; File.delete removes only files and empty folders, so
	 * non-empty subfolders remain. Nothing happens when srDir is not a directory.
	 */
	public static void deleteFiles(String srDir, String fileExt) {
		File f1 = new File(srDir);
		if (f1.isDirectory()) {
			File[] files = f1.listFiles();
			// loop through all and delete
			for (int i = 0; i < files.length; i++) {
				String file = files[i].getAbsolutePath();
				File zipFile = new File(file);
				if (zipFile.exists()) {
					zipFile.delete();
				}
			}
		}
	}

	/**
	 * Checks the form and resolves store IDs, returning false after showing a message and moving
	 * focus to the field in error. Called with a text field, it stops with true once it reaches
	 * the check for that field, so only the fields before it are checked; called with the button,
	 * it runs every check.
	 */
	@Override
	public boolean unosIspravanDo(final Component aControl) {
		/*
		 * Provera unetih podataka
		 */
		
		if(Opcija.opis(Opcija.WEB_SHOP).equals("1")) {
			// Leaving the retail field passes; every other call requires a retail store code that
			// exists and is of type "M".
			if (aControl == txtSifras) {
				return true;
			}
			saEkrana();
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			} else if (sifras != 0) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras);
				CursorTableModel rs = readTab("skla");
				sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
				if (sklaid == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				} else if (rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") == false) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru MALOPRODAJNOG skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
			}
		}else if(Opcija.opis(Opcija.WEB_SHOP).equals("2")) {
			// Wholesale-only mode: a typed code is checked for existence and type "V" first, then
			// an empty code (0) is rejected.
			if (aControl == txtSifras1) {
				return true;
			}
			saEkrana();
			if (sifras1 != 0) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifras1);
				CursorTableModel rs = readTab("skla");
				sklaid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
				if (sklaid1 == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Ne postoji veleprodajno skladište pod tom šifrom!");
					SwingUtil.setFocusTo(txtSifras1, true);
					return false;
				} else if (rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("V") == false) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru VELEPRODAJNOG skladišta.");
					SwingUtil.setFocusTo(txtSifras1, true);
					return false;
				}
			}
			if (sifras1 == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite veleprodajnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras1, true);
				return false;
			}
		}else {
			// With both stores possible, SLIKE_U_NOMENKLATURI decides which are required: empty
			// requires both, "2" only retail, "1" only wholesale, any other value neither,
			// matching the fields shown by layoutComponentsNorth.
			if (aControl == txtSifras) {
				return true;
			}
			saEkrana();
			String skladistaZaPrenos = Opcija.opis(Opcija.SLIKE_U_NOMENKLATURI);
			if (skladistaZaPrenos.trim().length() == 0 || skladistaZaPrenos.equalsIgnoreCase("2")) {
				if (sifras == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu šifru skladišta!");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				} else if (sifras != 0) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifras);
					CursorTableModel rs = readTab("skla");
					sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if (sklaid == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
						SwingUtil.setFocusTo(txtSifras, true);
						return false;
					} else if (rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("M") == false) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru MALOPRODAJNOG skladišta.");
						SwingUtil.setFocusTo(txtSifras, true);
						return false;
					}
				}
			}
			if (skladistaZaPrenos.trim().length() == 0 || skladistaZaPrenos.equalsIgnoreCase("1")) {
				// Reaching here from the wholesale field means the retail check above already
				// passed, so validation can stop.
				if (aControl == txtSifras1) {
					return true;
				}
				saEkrana();
				if (sifras1 != 0) {
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifras1);
					CursorTableModel rs = readTab("skla");
					sklaid1 = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if (sklaid1 == 0) {
						SwingUtil.prikaziNeispravanUnos(this, "Ne postoji veleprodajno skladište pod tom šifrom!");
						SwingUtil.setFocusTo(txtSifras1, true);
						return false;
					} else if (rs.getStringAtCol("VRSTA_SKLADISTA").equalsIgnoreCase("V") == false) {
						SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru VELEPRODAJNOG skladišta.");
						SwingUtil.setFocusTo(txtSifras1, true);
						return false;
					}
				}
				if (sifras1 == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite veleprodajnu šifru skladišta!");
					SwingUtil.setFocusTo(txtSifras1, true);
					return false;
				}
			}
		}
		// Dates are checked last, in form order, so leaving the start date checks only the stores
		// before it.
		if (aControl == txtDatumOd) {
			return true;
		} else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) {
			return true;
		} else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		// Equal dates are accepted; only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void onShow() {

	}

}
