/*
 * Imports document records from a fixed-width text file into the promet and promets tables, and
 * adds unknown partners to komt. Both buttons lead to printPressed. "Prijem podataka" first
 * downloads a zip named after the company's ident number by FTP, using the server and login from
 * the ftp table, and unzips it into the location's TXT folder. "Prijem podataka USB" reads the
 * text file already there. Each line is split into fields, resolved against nomen, porez, skla and
 * komt, and written only when its document date lies within the range read by saEkrana.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnZipDirectory1;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.robno.db.Procedure;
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

public class PrijemIzTxtKnjigovodstvo extends IzvjestajFrame {
	private static final long serialVersionUID = 1L;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtLokacija;
	
	/**
	 * godina is the company year and is sent as the GODINA key only when Opcije.viseGodina is set.
	 * The dates and lokacija are refreshed by saEkrana before each use.
	 */
	private int godina = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private String lokacija=" ";

	public PrijemIzTxtKnjigovodstvo(Application app) {
		super(app);
		setTitle("Prepis iz tekstualnog fajla");
		// txtLokacija is used here, so initComponents must already have created it. The location
		// is fixed and shown read-only, so saEkrana always reads back c:/Prenos.
		godina=Procedure.godina_preduzeca;
		lokacija="c:/Prenos";
		txtLokacija.setText(lokacija);
		pack();
	}

	protected void initComponents() {
		txtLokacija = SwingUtil.createReadOnlyTextField(320);
		
		txtDatumOd = SwingUtil.createSelectAllTextField(68, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(68, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		}

	protected void layoutComponentsEast(Container container) {
		}

	protected void layoutComponentsNorth(Container container) {
		// The grid is sized for five rows, but only two are added.
		JPanel content = createGridPane(5, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Lokacija:", 58));
		row.add(txtLokacija);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 58));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 15));
		row.add(txtDatumDo);
		content.add(row);
		container.add(content);
	}

	protected void layoutComponentsSouth(Container container) {
		JPanel content = createGridPane(0, 1);
		// These button names are matched in printPressed. Only "Prijem podataka" downloads and
		// unzips; the USB button goes straight to reading the text file.
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prijem podataka", "")));
		content.add(createButton(new IzvStampaPodatakaAction(this,
				"Prijem podataka USB", "")));
		container.add(content);

	}

	protected void layoutComponentsWest(Container container) {
	}

	@Override
	public void saEkrana() {
		// unosIspravanDo treats a null date from Util.strToDate as a missing entry.
		lokacija = txtLokacija.getText().trim();
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component control) {
		saEkrana();
		// Checks run in field order. Leaving txtDatumOd passes at once, and leaving txtDatumDo
		// checks only datumOd. Any other control needs both dates, with datumOd not after datumDo;
		// equal dates pass.
		if (control == txtDatumOd) {
			return true;
		} else if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		if (control == txtDatumDo)
			return true;
		else if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		} else if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	@Override
	public void onShow() {
	}


	public void printPressed(Component control, String name, String report) {
		
		// Refreshes lokacija and the date range used by the filter further down.
		saEkrana();
		String server="";
		String username="";
		String password="";
		String filename;
		if (name.equalsIgnoreCase("Prijem podataka")) {
			
			// With no ftp row for the current company, the method returns silently and reads no
			// file.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			CursorTableModel ctm=readTab("ftp");
			Boolean result=!ctm.isEmpty();
			if (!result)
				return;
				
			// result is always true here because of the return above, so each ternary takes the
			// column.
			server=result ?ctm.getStringAtCol("SERVER"):"";
			username=result ?ctm.getStringAtCol("USERNAME"):"";
			password=result ?ctm.getStringAtCol("PASSWORD"):"";
			
			String filenameFtp="P"+Procedure.identbroj_preduzeca+".zip";
			// P<ident>.zip is downloaded into lokacija/ZIP under the same name.
			ConnFtp ftp_con = new ConnFtp(new String[] { "-b",
					server,
					username, password },
					new String[] { filenameFtp, lokacija+"/ZIP/P"+Procedure.identbroj_preduzeca+".zip"});
			// On an FTP error the import stops with a notice; otherwise the zip is unpacked into
			// lokacija/TXT/, where the text file is read next.
			if (ftp_con.error) if (result) {
					SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
					return;
			}
			
			filename = new File(lokacija+"/ZIP/P"+Procedure.identbroj_preduzeca+".zip").getAbsolutePath();
			UnZipDirectory1.unzipDir(filename, lokacija + "/TXT/");
		}
		
		// Both buttons reach this point. The file is read only if it exists and is non-empty;
		// otherwise podaci stays empty and the loop never runs.
		filename=lokacija+"/TXT/P"+Procedure.identbroj_preduzeca+".txt";
		File filePodaci;
		String podaci="";
		int rbr=0;
		String pom_Podaci="";
		filePodaci = new File(filename);
		if (filePodaci.exists() && filePodaci.length()>0) {
			filePodaci.setExecutable(true);
			filePodaci.setWritable(true);
			podaci=FileRead.readFile(filename);
			if (!podaci.endsWith("\n")) podaci+="\n";
		}
		
		// Prints the whole file content for tracing.
		SystemOut.println("podaci+" + podaci);
		pom_Podaci=podaci;
		// Each pass consumes one newline-terminated line from pom_Podaci. A missing final
		// newline was added when the file was read.
		for (int d=0;d<podaci.lastIndexOf("\n"); d++) {
			// d only bounds the loop: it rises by one per line and is set to the last newline
			// index when the final line is taken, so the next increment ends it. For "a\nb\n" the
			// last index is 3; d is 0 for a, then 1 for b, which sets it to 3.
			String red_tabela=pom_Podaci.substring(0,pom_Podaci.indexOf("\n"));
			// Padding to 317 characters lets every substring below succeed on short lines.
			// Characters past 317 are ignored, and a carriage return that falls inside a field is
			// removed by trim.
			red_tabela=String.format("%-317s", red_tabela);
			SystemOut.println("red_tabela+" + red_tabela);
			
			// fixed-width record fields
			String dokw=red_tabela.substring(0,8).trim();
			String dpow=red_tabela.substring(8,18).trim();
			String sifrakw=red_tabela.substring(18,24).trim();
			String racunw=red_tabela.substring(24,49).trim();
			String datumrw=red_tabela.substring(49,59).trim();
			String valutaw=red_tabela.substring(59,69).trim();
			String iznfaktw=red_tabela.substring(69,79).trim();
			String iznrabatw=red_tabela.substring(79,89).trim();
			String izndw=red_tabela.substring(89,99).trim();
			String ulpdvw=red_tabela.substring(99,109).trim();
			String iznredw=red_tabela.substring(109,119).trim();
			String ulpdvtrosw=red_tabela.substring(119,129).trim();
			String iznrazdw=red_tabela.substring(129,139).trim();
			String iznmaldw=red_tabela.substring(139,149).trim();
			String iznosrabw=red_tabela.substring(149,159).trim();
			String izpdvw=red_tabela.substring(159,169).trim();
			
			// From here the fields hold a one-letter kind, the partner's identification and VAT
			// numbers, name and address, and short codes for vrprom and the two skla lookups.
			String proizvodw=red_tabela.substring(169,170).trim();
			String jibkomtw=red_tabela.substring(170,183).trim();
			String pdvkomtw=red_tabela.substring(183,195).trim();
			String nazivw=red_tabela.substring(195,235).trim();
			String adresaw=red_tabela.substring(235,305).trim();
			String pdvw=red_tabela.substring(305,306).trim();
			String entitetw=red_tabela.substring(306,309).trim();
			String vrpromw=red_tabela.substring(309,311).trim();
			String sifrasw=red_tabela.substring(311,314).trim();
			String prsw=red_tabela.substring(314,317).trim();
			// Drops the processed line unless it was the last one, in which case d jumps to the
			// end.
			if (pom_Podaci.indexOf("\n")!=pom_Podaci.lastIndexOf("\n")) {
				pom_Podaci=pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
			} else
				d=podaci.lastIndexOf("\n");
			Date dpo=Util.strToDate(dpow.trim());
			Date dpor=Util.strToDate(datumrw.trim());
			Date valuta=Util.strToDate(valutaw.trim());
			
			// Unparseable numbers become 0. A missing sifras falls back to 1, while prs stays 0.
			int sifras=NumberUtil.strToIntDef(sifrasw.trim(),0);
			int prs=NumberUtil.strToIntDef(prsw.trim(),0);
			if (sifras==0) sifras=1;
			
			int sifrak=NumberUtil.strToIntDef(sifrakw.trim(),0);
			
			int dok=NumberUtil.strToIntDef(dokw.trim(),0); 
	
			// The kind picks the nomen code and line number: P gives 999998 and rbr 2, U gives
			// 999997 and rbr 3, and anything else gives 999999 and rbr 1.
			rbr=1;
			int sifra=999999;
			if (proizvodw.equalsIgnoreCase("P")) {
				rbr=2;
				sifra=999998;
			}
			if (proizvodw.equalsIgnoreCase("U")) {
				rbr=3;
				sifra=999997;
			}
			
			// The quantity is fixed at 1, so each unit price written below equals its amount.
			double kolicina=1.0;
			double iznfakt=NumberUtil.strToDoubleDef(iznfaktw.trim(),0);
			double iznrabat=NumberUtil.strToDoubleDef(iznrabatw.trim(),0);
			double iznd=NumberUtil.strToDoubleDef(izndw.trim(),0);
			double ulpdv=NumberUtil.strToDoubleDef(ulpdvw.trim(),0);
			double ulpdvtros=NumberUtil.strToDoubleDef(ulpdvtrosw.trim(),0);
			double iznred=NumberUtil.strToDoubleDef(iznredw.trim(),0);
			double iznrazd=NumberUtil.strToDoubleDef(iznrazdw.trim(),0);
			double iznmald=NumberUtil.strToDoubleDef(iznmaldw.trim(),0);
			double iznosrab=NumberUtil.strToDoubleDef(iznosrabw.trim(),0);
			double izpdv=NumberUtil.strToDoubleDef(izpdvw.trim(),0);
			
			if (Opcije.nomenpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			
			// The nomen row supplies nomenid and porezid; a missing row leaves both 0, and a
			// missing porez row leaves the percentage 0.
			CursorTableModel rs= readTab("nomen");
			boolean result=!rs.isEmpty();
			int nomenid=result ?rs.getIntAtCol("ID"):0;
			int porezid=result ?rs.getIntAtCol("POREZID"):0;
			
			dodajUslov("ID", porezid);
			CursorTableModel rs2= readTab("porez");
			result=!rs2.isEmpty();
			double porez_procenat=result ?rs2.getDoubleAtCol("PROCENAT"):0;
	
			// Conditions are set again before each readTab, here to turn the two skla codes into
			// ids, with 0 when none matches.
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rezultat=readTab("skla");
			int sklaid= !rezultat.isEmpty()?rezultat.getIntAtCol("ID"):0;
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", prs);
			rezultat=readTab("skla");
			int prsid= !rezultat.isEmpty()?rezultat.getIntAtCol("ID"):0;
			int komtid=0;
			// A partner code of 0 leaves komtid 0. An unknown code is inserted from the record's
			// partner fields and then read back to get its new ID.
			if (sifrak>0) {
				if (Opcije.komtpred)
					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifrak);
				rezultat= readTab("komt");
				boolean isempty=rezultat.isEmpty();
				if (isempty) {
					// unknown partner: create it from the record
					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrak);
					dodajUpis("NAZIV", nazivw);
					dodajUpis("ADRESA", adresaw);
					dodajUpis("PDV", pdvw);
					dodajUpis("ENTITET", entitetw);
					dodajUpis("IDENTBROJ", jibkomtw);
					dodajUpis("PDVBROJ", pdvkomtw);
					insertTab("komt");
					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA", sifrak);
					rezultat= readTab("komt");
					komtid= !rezultat.isEmpty()?rezultat.getIntAtCol("ID"):0;
				} else
					komtid=rezultat.getIntAtCol("ID");
			}
			// Only records with a parseable date inside the range, both ends included, are
			// written. A partner created above stays even when the record is skipped.
			if (dpo!=null && !dpo.after(datumDo) && !dpo.before(datumOd)) {
				String poc_datum="01.01."+Procedure.godina_preduzeca;
				Date poc_dpo=Util.strToDate(poc_datum.trim());
				
				// for "GR" the document number is derived from the day of the year
				if (vrpromw.equalsIgnoreCase("GR")) {
					// Example: for 01.02 of the company year the difference is 31 days, giving
					// 100032. Rounding absorbs a difference of an hour, such as one from a clock
					// change.
					dok=(int)Math.round((dpo.getTime()-poc_dpo.getTime())/1000.0/3600/24)+100001;
				}
				// The header is keyed by skla id, year when enabled, vrprom, document number and
				// prs id. The same keys are set again after a successful insert so findCol can
				// fetch its ID.
				dodajUslov("SKLAID", sklaid);
				if (Opcije.viseGodina) dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", vrpromw);
				dodajUslov("DOK", dok);
				dodajUslov("PRSID", prsid);
				
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpor);
				dodajUpis("VALUTA", valuta);
				dodajUpis("KOMTID", komtid);
				dodajUpis("KASA_SAT", 0);
				dodajUpis("KASA_MIN", 0);
				dodajUpis("RACUN", racunw.trim());
				result = insertTab("promet");
				// If the header insert fails, no line is written for the record.
				if (result) {
					dodajUslov("SKLAID", sklaid);
					if (Opcije.viseGodina) dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", vrpromw);
					dodajUslov("DOK", dok);
					dodajUslov("PRSID", prsid);
					CursorTableModel rs11 = findCol("promet", "ID");
					result=!rs11.isEmpty();
					int prometid=result ?rs11.getIntAtCol("ID"):0;
					// Each record yields one line, numbered by rbr, carrying the amounts, the
					// percentage from porez and the current user code.
					dodajUslov("PROMETID", prometid);
					dodajUslov("RBR", rbr);
					dodajUpis("NOMENID", nomenid);
					dodajUpis("KOL", kolicina);
					dodajUpis("FAKTCEN", iznfakt);
					dodajUpis("IZNFAKT", iznfakt);
					dodajUpis("IZNRABAT", iznrabat);
					dodajUpis("NABCEN", iznd);
					dodajUpis("IZND", iznd);
					dodajUpis("ULPDV", ulpdv);
					dodajUpis("ULPDVTROS", ulpdvtros);
					dodajUpis("IZNRED", iznred);
					dodajUpis("IZNRAZD", iznrazd);
					dodajUpis("MALCEN", iznmald);
					dodajUpis("IZNMALD", iznmald);
					dodajUpis("RABVEL", 0);
					dodajUpis("IZNOSRAB", iznosrab);
					dodajUpis("PDV", porez_procenat);
					dodajUpis("IZPDV", izpdv);
					dodajUpis("SIFKOR", Procedure.sifra_korisnika);
					dodajUpis("POREZID", porezid);
					result = insertTab("promets");
				}
			}
			
		}
		// The notice appears after the loop whether or not any row was written, including when the
		// file was missing.
		JOptionPane.showMessageDialog(this,
				"Prijem podataka iz tekstualnog fajla je završen.",
				"Obavještenje", JOptionPane.WARNING_MESSAGE);
	}

}
