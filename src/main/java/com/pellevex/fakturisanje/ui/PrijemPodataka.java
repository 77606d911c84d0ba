/*
 * Imports a data package into the invoicing tables. The user either picks a local zip file or has
 * one fetched over FTP. The zip is unpacked into the Opcije.arhiva folder, and its CSV files are
 * bulk-loaded into the prenos.pr_* staging tables. The staged rows are then copied into the skla,
 * usluga, komt, kont and fakt tables. saEkrana copies the form into fields, unosIspravanDo
 * validates them, and printPressed runs the whole import. Each database lookup or insert is
 * preceded by the dodajUslov and dodajUpis calls issued for it.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.actions.IconDoAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborFajlaDialog;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class PrijemPodataka extends IzvjestajFrame {
	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtLokacija;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	/**
	 * Filled only by saEkrana. lokacija is null when the location field is blank, and sifras falls
	 * back to 0 when the skladište field yields no number.
	 */
	private String lokacija = "";
	private int sifras = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	
	public PrijemPodataka(final Application aApp) {
		super(aApp); 
		setTitle("Prijem podataka");
		pack();
	}

	
	@Override
	protected void initComponents() {
		txtLokacija = SwingUtil.createSelectAllTextField(235, true);
		txtLokacija.setDocument(new StringDocument(100));
		
		// The skladište code field is checked on focus loss. It shows the matching name in
		// txtSifrasNatpis, and it can be browsed from the keyboard.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);
		// unosIspravanDo treats an empty txtSifrasNatpis as an invalid skladište code, so this
		// name field acts as the check for the code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis,
				"SKLA", "SIFRA", "NAZIV"));
		
		// The browse list is limited by the filter pair "WHERE SIFRAP=" plus the current
		// Procedure.sifra_preduzeca value.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
				new String[]{"NAZIV"}, new Object[]{"WHERE SIFRAP=", new Integer(Procedure.sifra_preduzeca)}, application, "registar.skla"));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
	}
	
	
	@Override
	protected void myDoubleClick(int selRow, TreePath selPath) {
	}
	
	@Override
	protected void mySingleClick(int selRow, TreePath selPath) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(3, 1);
		JPanel row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Lokacija:", 100));
		row.add(txtLokacija);
		// The location field is prefilled from Opcije.lprijem whenever the north area is laid out.
		txtLokacija.setText(Opcije.lprijem);
		// The action name "izbor" matches the file-choice branch at the top of printPressed, which
		// skips validation.
		row.add(createButton(new IconDoAction(this, "", "izbor",
				"osnova/open16.png")));
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 100));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do :"));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 2);
		// "usb" has no branch of its own in printPressed, so it imports straight from the location
		// field. "ftp" first downloads the zip and overwrites lokacija.
		content.add(createButton(new DoAction(this, "Prijem-USB", "usb")));
		content.add(createButton(new DoAction(this, "Prijem-INTERNET", "ftp")));
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// A blank location becomes null, which printPressed reports as a missing location.
		lokacija = TextUtil.nullIfEmpty(txtLokacija.getText().trim());
	}
	
	@Override
	public boolean unosIspravanDo(final Component aControl) {
		// Checks run in form order and stop at aControl. A field is therefore validated only
		// against the fields before it. A control that is none of these fields, such as an action
		// button, gets every check.
		if (aControl == txtSifras) return true;
		saEkrana();  
		// A skladište code of 0 passes. A nonzero code passes only if a name was found for it.
		if ((sifras != 0) && (txtSifrasNatpis.getText().length()==0)){
			JOptionPane.showMessageDialog(this,
					"Unesite ispravnu šifru skladišta.", "Neispravan unos",
					JOptionPane.WARNING_MESSAGE);
			txtSifras.requestFocusInWindow();
			return false;
		}
		if (aControl == txtDatumOd) return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		// Equal start and end dates are accepted, because only a strictly later start is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}
	
	@Override
	public void printPressed(final Component aControl, final String aName, final String aReport) {
		// File choice shows only zip files starting at the current lokacija. It fills the location
		// field but does not change lokacija until the next saEkrana call.
		if (aReport.equalsIgnoreCase("izbor")){
			IzborFajlaDialog ifd = new IzborFajlaDialog(application.getMainFrame(),
					lokacija, "zip");
			if (ifd.execute()) {
				// Backslashes become forward slashes, e.g. C:\x\a.zip becomes C:/x/a.zip, so the
				// path can later go into the LOAD DATA statements unchanged.
				txtLokacija.setText(ifd.izabraniFajl().replace("\\", "/"));
				SwingUtil.setFocusTo(txtSifras, true);
			}
			return;
		}
		// This also runs saEkrana, so lokacija, sifras and the dates reflect the form from here
		// on.
		if (!unosIspravanDo(aControl)) return;
		String server = "";
		String username = "";
		String password = "";
		String lprijem = "";
		// The FTP settings row for the current company supplies server, credentials and the remote
		// folder LPRIJEM.
		if (aReport.equalsIgnoreCase("ftp")){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			CursorTableModel ctm = readTab("ftp");
			boolean result = !ctm.isEmpty();
			// Without an FTP settings row the import stops without any message.
			if (!result) return;
			server = result ? ctm.getStringAtCol("SERVER") : "";
			username = result ? ctm.getStringAtCol("USERNAME") : "";
			password = result ? ctm.getStringAtCol("PASSWORD") : "";
			lprijem = result ? ctm.getStringAtCol("LPRIJEM") : "";
			// Local and remote names are derived from the skladište code. With sifras 7, the local
			// file is Opcije.arhiva + "prenos7.zip" and the remote file is LPRIJEM +
			// "/prenos7.zip".
			lokacija = Opcije.arhiva + "prenos" + sifras + ".zip";
			String filenameFtp = lprijem + "/" + "prenos" + sifras + ".zip";
			ConnFtp ftp_con = new ConnFtp(
					new String[] { "-b",
							server,
							username, password }, new String[] {
							filenameFtp, lokacija });
			// A failed transfer ends the import before anything is unpacked or loaded.
			if (ftp_con.error) {
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		// The options are read once here and then used by all the copy loops below.
		boolean opcijaFaktRabat = Opcija.ukljuceno(Opcija.FAKT_RABAT);
		boolean opcijaPetros = Opcija.ukljuceno(Opcija.PETROS);
		boolean komt_pdv_prenos = Opcija.ukljuceno(Opcija.PRENOS_KOMT_PDVBROJ);
		// Only the USB path can reach this with null, because the FTP branch always assigns
		// lokacija.
		if (lokacija == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite lokaciju.");
			SwingUtil.setFocusTo(txtLokacija, true);
			return;
		}
		String filename = new File(lokacija).getAbsolutePath();
		SystemOut.println("-------filename------------" + filename);
		String opcArhiva = Opcije.arhiva;
		// The zip is unpacked into Opcije.arhiva. The LOAD DATA statements below expect
		// pr_fakt.csv, pr_usluga.csv, pr_komt.csv, pr_skla.csv and pr_kont.csv there.
		UnZipDirectory1.unzipDir(filename, opcArhiva);
		// The staging tables are emptied first because LOAD DATA appends rows. Without this, rows
		// from an earlier import would be copied again.
		DataDoCode.izvrsiKod("delete from prenos.pr_fakt");
		DataDoCode.izvrsiKod("delete from prenos.pr_usluga");
		DataDoCode.izvrsiKod("delete from prenos.pr_skla");
		DataDoCode.izvrsiKod("delete from prenos.pr_komt");
		DataDoCode.izvrsiKod("delete from prenos.pr_kont");

		// MySQL LOAD DATA LOCAL reads the file on the client side. Fields are comma-separated and
		// optionally quoted with double quotes, and each line ends with \n.
		DataDoCode.izvrsiKod("LOAD DATA LOCAL INFILE '" + opcArhiva
				+ "pr_fakt.csv' INTO TABLE prenos.pr_fakt "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL " + " INFILE '" + opcArhiva
				+ "pr_usluga.csv' INTO TABLE prenos.pr_usluga "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL " + " INFILE '" + opcArhiva
				+ "pr_komt.csv' INTO TABLE prenos.pr_komt "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'");

		DataDoCode.izvrsiKod("LOAD DATA LOCAL " + " INFILE '" + opcArhiva
				+ "pr_skla.csv' INTO TABLE prenos.pr_skla "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'");
		DataDoCode.izvrsiKod("LOAD DATA LOCAL " + " INFILE '" + opcArhiva
				+ "pr_kont.csv' INTO TABLE prenos.pr_kont "
				+ "FIELDS TERMINATED BY ',' ENCLOSED BY '\"'"
				+ " LINES TERMINATED BY '\\n'");

		// Copies the staged skladište rows, keyed by their own SIFRAP and SIFRA. When Opcije.dzs
		// is set, insertNewTab is used instead of insertTab.
		CursorTableModel pr_skla = DataCollector.vratiKursorZa("select * from prenos.pr_skla", null);
		if (!pr_skla.isEmpty()) {
		SystemOut.println("pr_komt---" + pr_skla.getRowCount());
		for (int i = 0; i < pr_skla.getRowCount(); i++) {
			dodajUslov("SIFRAP", pr_skla.getIntAtCol(i, "SIFRAP"));
			dodajUslov("SIFRA", pr_skla.getIntAtCol(i, "SIFRA"));
			dodajUpis("NAZIV", pr_skla.getStringAtCol(i, "NAZIV"));
			dodajUpis("VRSTA_SKLADISTA", pr_skla.getStringAtCol(i,"VRSTA_SKLADISTA"));
			dodajUpis("OZNAKA", pr_skla.getStringAtCol(i,"OZNAKA"));
			dodajUpis("MJESTO", pr_skla.getIntAtCol(i,"MJESTO"));
			dodajUpis("ADRESA", pr_skla.getStringAtCol(i,"ADRESA"));
			dodajUpis("TEL", pr_skla.getStringAtCol(i,"TEL"));
			dodajUpis("IDENTBROJ", pr_skla.getStringAtCol(i,"IDENTBROJ"));
			boolean result = Opcije.dzs ? insertNewTab("skla") : insertTab("skla");

			// The first failed insert ends the whole import, and later rows and tables are not
			// processed.
			if (!result){
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		}
		CursorTableModel pr_usluga = DataCollector.vratiKursorZa("select * from prenos.pr_usluga", null);
		// Services are copied only when the PETROS option is off.
		if (!pr_usluga.isEmpty() && (!opcijaPetros)) {
		SystemOut.println("pr_usluga---" + pr_usluga.getRowCount());
		for (int i = 0; i < pr_usluga.getRowCount(); i++) {
			// The company condition is added only when Opcije.kontpred is set, and it uses the
			// current company rather than the staged row's.
			if (Opcije.kontpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", pr_usluga.getStringAtCol(i, "KONTO"));
			// The service's KONTO and SIFRAPOR are resolved to kont and porez IDs, and 0 is
			// written when no match is found.
			CursorTableModel rs = findCol("kont", "ID"); 
			int kontid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			dodajUslov("SIFRA", pr_usluga.getStringAtCol( i,"SIFRAPOR"));
			rs = findCol("porez", "ID");
			int porezid =  (!rs.isEmpty()) ? rs.getIntAtCol( "ID") : 0;
			// The SIFRA condition is set again here, this time to the service's own code, for the
			// insert that follows.
			dodajUslov("SIFRA", pr_usluga.getIntAtCol( i,"SIFRA"));
			dodajUpis("NAZIV", pr_usluga.getStringAtCol(i,"NAZIV"));
			dodajUpis("KONTID", kontid);
			dodajUpis("POREZID", porezid);
			dodajUpis("JM", pr_usluga.getStringAtCol(i,"JM"));
			dodajUpis("CENA", pr_usluga.getDoubleAtCol(i,"CENA"));
			boolean result = insertNewTab("usluga");
			if (!result){
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		}
		
		// Clients are copied with the staged row's SIFRAP as a key only when Opcije.komtpred is
		// set.
		CursorTableModel pr_komt = DataCollector.vratiKursorZa("select * from prenos.pr_komt", null);
		if (!pr_komt.isEmpty()) {
		SystemOut.println("pr_komt---" + pr_komt.getRowCount());
		for (int i = 0; i < pr_komt.getRowCount(); i++) {
			if (Opcije.komtpred){
				dodajUslov("SIFRAP", pr_komt.getIntAtCol(i, "SIFRAP"));
			}
			dodajUslov("SIFRA", pr_komt.getIntAtCol(i, "SIFRA"));
			dodajUpis("NAZIV", pr_komt.getStringAtCol(i, "NAZIV"));
			dodajUpis("MESTO", pr_komt.getIntAtCol(i, "MESTO"));
			dodajUpis("ADRESA", pr_komt.getStringAtCol(i, "ADRESA"));
			dodajUpis("ZIRORAC", pr_komt.getStringAtCol(i, "ZIRORAC"));
			dodajUpis("ENTITET", pr_komt.getStringAtCol(i, "ENTITET"));
			dodajUpis("TEL", pr_komt.getStringAtCol(i, "TEL"));
			dodajUpis("IDENTBROJ", pr_komt.getStringAtCol(i, "IDENTBROJ"));
			dodajUpis("MATICNI", pr_komt.getStringAtCol(i, "MATICNI"));
			dodajUpis("PDV", pr_komt.getStringAtCol(i, "PDV"));
			
			// PDVBROJ is written only when the PRENOS_KOMT_PDVBROJ option is on.
			if (komt_pdv_prenos)
				dodajUpis("PDVBROJ", pr_komt.getStringAtCol(i, "PDVBROJ"));
			
			boolean result = Opcije.dzs ? insertNewTab("komt") : insertTab("komt");
			if (!result){
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		}
		CursorTableModel pr_kont = DataCollector.vratiKursorZa("select * from prenos.pr_kont", null);
		// Accounts are skipped under the PETROS option, like the services above.
		if (!pr_kont.isEmpty() && (!opcijaPetros)) {
		SystemOut.println("pr_kont---" + pr_kont.getRowCount());
		for (int i = 0; i < pr_kont.getRowCount(); i++) {
			if (Opcije.kontpred){
				dodajUslov("SIFRAP", pr_kont.getIntAtCol(i, "SIFRAP"));
			}
			dodajUslov("KONTO", pr_kont.getIntAtCol(i, "KONTO"));
			dodajUpis("NAZ", pr_kont.getStringAtCol(i, "NAZ"));
			dodajUpis("OZNAKA", pr_kont.getIntAtCol(i, "OZNAKA"));
			dodajUpis("BROJKUF", pr_kont.getIntAtCol(i, "BROJKUF"));
			dodajUpis("KUFKIF", pr_kont.getStringAtCol(i, "KUFKIF"));
			boolean result = Opcije.dzs ? insertNewTab("kont") : insertTab("kont");
			if (!result){
				SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
				return;
			}
		}
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		int sklaid =  result ? rs.getIntAtCol( "ID") : 0;
    // An empty pr_fakt stops the import with the failure message, even though the reference tables
    // above have already been copied.
    CursorTableModel prenos = DataCollector.vratiKursorZa("select * from prenos.pr_fakt", null);
    if (prenos.isEmpty()) {
     	SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
     	return;
    }
	SystemOut.println("prenos---" + prenos.getRowCount());
	for (int i = 0; i < prenos.getRowCount(); i++) {
		SystemOut.println("prenos---red " + i + " od :" + prenos.getRowCount());
		SystemOut.println("prenos---kolone :" + prenos.getColumnCount());
		// The row's SIFRAP and SIFRAS are resolved to a skla ID. Rows whose skladište is not found
		// are skipped without any message.
		dodajUslov("SIFRAP", prenos.getIntAtCol( i, "SIFRAP"));
		dodajUslov("SIFRA", prenos.getIntAtCol( i, "SIFRAS"));
		rs = findCol("skla", "ID");
		result = !rs.isEmpty();
		sklaid =  result ? rs.getIntAtCol("ID") : 0;
		if (sklaid != 0) {
		 if (Opcije.komtpred){
			dodajUslov("SIFRAP", prenos.getIntAtCol( i, "SIFRAP"));
		 }
		 // The client is looked up by the row's SIFRAK, and the row's SIFRAP is added only under
		 // Opcije.komtpred. A missing client gives KOMTID 0.
		 dodajUslov("SIFRA", prenos.getIntAtCol( i, "SIFRAK"));
		 rs = findCol("komt", "ID");
		 int komtid =  (!rs.isEmpty()) ? rs.getIntAtCol( "ID") : 0;
		 dodajUslov("SIFRA", prenos.getStringAtCol(i, "SIFPOR"));
		 rs = findCol("porez", "ID");
		 int porezid =  (!rs.isEmpty()) ? rs.getIntAtCol( "ID") : 0;
		 String pomDatstorno = prenos.getStringAtCol(i, "DATSTORNO");
		 String pomDatum = prenos.getStringAtCol(i, "DATUM");
		 String pomValuta = prenos.getStringAtCol(i, "VALUTA");
		 String pomDatispOd = prenos.getStringAtCol(i, "DATISP_OD");
		 String pomDatispDo = prenos.getStringAtCol(i, "DATISP_DO");
		 // SKLAID, GODINA, BRDOK and RBR are the key conditions for the fakt row being inserted.
		 dodajUslov("SKLAID", sklaid);
		 dodajUslov("GODINA", prenos.getIntAtCol( i, "GODINA"));
		 dodajUslov("BRDOK", prenos.getIntAtCol( i, "BRDOK"));
		 dodajUslov("RBR", prenos.getIntAtCol( i, "RBR"));
		 dodajUpis("KOMTID", komtid);
		 // datumi koji nisu u SQL obliku (bez '-') zamjenjuju se datumom iz kolone DPO
		 dodajUpis("DATSTORNO", !pomDatstorno.contains("-") ? 
				 Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol( i, "DPO"))) :
				 pomDatstorno);
		 dodajUpis("DATUM", !pomDatum.contains("-") ? 
				 Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol( i, "DPO"))) :
				 pomDatum);
		 // VALUTA is not written at all when Dodatak.bn_televizija() returns true.
		 if (!Dodatak.bn_televizija())
			 dodajUpis("VALUTA", !pomValuta.contains("-") ? 
					 Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol( i, "DPO"))) :
					 pomValuta);
		 // Here and above, a value without a dash, such as an empty string, is replaced by the DPO
		 // column converted through strToDate and dateToSQLDate.
		 dodajUpis("DATISP_OD", !pomDatispOd.contains("-") ? 
				 Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol( i, "DPO"))) :
				 pomDatispOd);
		 dodajUpis("DATISP_DO", !pomDatispDo.contains("-") ? 
				 Util.dateToSQLDate(Util.strToDate(prenos.getStringAtCol( i, "DPO"))) :
				 pomDatispDo);
		 dodajUpis("ODNOS", prenos.getDoubleAtCol( i, "ODNOS"));
		 dodajUpis("OTPREM", prenos.getStringAtCol( i, "OTPREM"));
		 dodajUpis("OTPIZV", prenos.getStringAtCol( i, "OTPIZV"));
		 dodajUpis("NAPOMENA", prenos.getStringAtCol( i, "NAPOMENA"));
		 dodajUpis("USLUGA", prenos.getIntAtCol( i, "USLUGA"));
		 dodajUpis("OPIS", prenos.getStringAtCol( i, "OPIS"));
		 dodajUpis("JM", prenos.getStringAtCol( i, "JM"));
		 dodajUpis("KOL", prenos.getDoubleAtCol( i, "KOL"));
		 dodajUpis("POREZID", porezid);
		 dodajUpis("IZNOSPOR", prenos.getDoubleAtCol( i, "IZNOSPOR"));
		 dodajUpis("STORNO", prenos.getStringAtCol( i, "STORNO"));
		 dodajUpis("POR_U_CENI", prenos.getStringAtCol( i, "POR_U_CENI"));
		 
		 dodajUpis("VRED", prenos.getDoubleAtCol( i, "VRED"));
		 dodajUpis("CENA", prenos.getDoubleAtCol( i, "CENA"));
		 dodajUpis("CENA_POR", prenos.getDoubleAtCol( i, "CENA_POR"));
		 dodajUpis("VRED_POR", prenos.getDoubleAtCol( i, "VRED_POR"));
		 // The discount columns RABVEL and IZNOSRAB are copied only when the FAKT_RABAT option is
		 // on.
		 if (opcijaFaktRabat) {
		 dodajUpis("RABVEL", prenos.getDoubleAtCol( i, "RABVEL"));
		 }
		 if (opcijaFaktRabat) {
		 dodajUpis("IZNOSRAB", prenos.getDoubleAtCol( i, "IZNOSRAB"));
		 }
		 dodajUpis("R_Z", prenos.getStringAtCol( i, "R_Z"));
		 result = insertNewTab("fakt");
		 if (!result){
			SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
			return;
		 }
	}
	}
	// The success message is reached only when pr_fakt had rows and every attempted insert
	// succeeded.
	SwingUtil.prikaziObavjestenje(this, "Prijem je završen!");
	}
	
	
}
