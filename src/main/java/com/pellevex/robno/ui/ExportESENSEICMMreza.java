/*
 * The frame takes a warehouse code and a date range, then either previews stock or sales rows in
 * the inherited table and report, or writes both result sets as tab-separated files and sends them
 * by FTP. Before any action, printPressed runs unosIspravanDo, which calls saEkrana to copy the
 * field text into sifras, datumOd and datumDo. It then resolves the warehouse database id into
 * sklaid. The preview branches fill pom_kartica, show column totals in the three red fields and
 * set report before configureTable reads it. The export branch runs the same two queries with INTO
 * OUTFILE and stops at the first failed transfer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportESENSEICMMreza extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = -8585390440933027808L;

	/**
	 * Warehouse code as typed; saEkrana sets it to 0 when the text is empty or not a number, and
	 * unosIspravanDo rejects 0.
	 */
	private int sifras = 0;
	/**
	 * Database id of the chosen warehouse, looked up on each print press; it stays 0 when the
	 * lookup returns no row.
	 */
	private int sklaid = 0;
	/**
	 * Both dates are parsed by saEkrana; unosIspravanDo reports a null value as a missing date.
	 */
	private java.util.Date datumOd = null;
	private java.util.Date datumDo = null;

	private JTextField txtSkladiste;
	private JTextField txtSkladisteNaziv;
	private JTextField txtSkladisteVrsta;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	
	JLabel lblUkupno1;
	JLabel lblUkupno3;
	
	private JTextField txtSaldoVrednost1;
	private JTextField txtSaldoVrednost2;
	private JTextField txtSaldoVrednost3;
	
	/**
	 * Local directory prefix, refreshed from Opcije.lprenos on every press. It is used for the
	 * file existence checks and the FTP source paths.
	 */
	private String lokacija = "";

	public ExportESENSEICMMreza(Application aApp) {
		super(aApp, 500, 450);
		setTitle("Export podataka ESENSA");
		pack();
	}

	protected void initComponents() {

		
		// The warehouse field has three focus listeners: input checking, a name lookup into
		// txtSkladisteNaziv, and a lookup of the warehouse kind into txtSkladisteVrsta.
		txtSkladiste = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(205);
		// unosIspravanDo treats an empty name left by this lookup as an unknown warehouse code.
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNaziv, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		// Totals fields, filled only by the two preview branches with the rounded sums of the
		// three numeric columns. An export leaves them unchanged.
		txtSaldoVrednost1 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost2 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);
		txtSaldoVrednost3 = SwingUtil.createReadOnlyTextField(90, 20, 12, 4, Color.red, Color.white);

	}

	protected void layoutComponentsEast(Container container) {
		// Each button's label must equal one of the aName strings compared in printPressed. Its
		// last argument must equal a report name tested in configureTable.
		JPanel content = createGridPane(3, 1);
		content.add(createButton(new DoActionMreza(this, "Pregled podataka-Stanje", "PregledStanja")));
		content.add(createButton(new DoActionMreza(this, "Pregled podataka-Prodaja", "PregledProdaje")));
		content.add(createButton(new DoActionMreza(this, "Export podataka", "csv")));
		container.add(content);
	}

	@Override
	public void printPressed(java.awt.Component aControl, String aName, String nazivIzvjestaja) {
		
		if (!unosIspravanDo(aControl))
			return; // postoje pogresno unijeti podaci na ekranu
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		// findCol runs after the company and warehouse conditions are added. An empty cursor gives
		// sklaid 0.
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		lokacija = Opcije.lprenos;
		SystemOut.println(lokacija);
		
		// The order matches the stock query's placeholders: the formatted end date fills the DATUM
		// column, the Date object fills DPO <= ?, and sklaid fills SKLAID = ?.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Util.formatDate(datumDo));
		params.add(datumDo);
		params.add(sklaid);
		
		String sql	= "";
		
		if (aName.equalsIgnoreCase("Pregled podataka-Stanje")) {
			// Stock per article, series and expiry up to the end date. Each movement line adds
			// KOL*KOEF when its kind's side is 'U' and subtracts it otherwise. For example, an
			// inbound 10 and an outbound 4, both with KOEF 1, give LAGER 6. HAVING drops groups
			// that net to zero, and an expiry of '0001-01-01' is shown as empty text.
			sql = "SELECT T.SIFRA, T.NAZIV, T.SERIJA, IF(T.ROK_TRAJANJA = '0001-01-01', '', DATE_FORMAT(T.ROK_TRAJANJA, '%d.%m.%Y')) AS ROK_TRAJANJA, (T.LAGER) AS LAGER, T.PRODCENA, ((T.LAGER) * T.PRODCENA) AS VREDNOST, ? AS DATUM FROM (" +
					  "SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, C.PRODCENA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  " +
					  "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID WHERE P.DPO <= ? AND P.SKLAID = ? AND N.SIFRAPRID = 5119 AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
					  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA) AS T HAVING LAGER<>0";
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			
			// Sums the three columns over all rows; each sum is rounded to 2 decimals and
			// formatted. The PRODCENA total is a plain sum of unit prices.
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica, new String[] { "LAGER", "PRODCENA", "VREDNOST" });
			
			txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("LAGER").doubleValue(), 2)).trim());
			txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("PRODCENA").doubleValue(), 2)).trim());
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("VREDNOST").doubleValue(), 2)).trim());
			
			// report must be set before configureTable, because that method picks its column
			// layout by this name.
			report = nazivIzvjestaja;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			
			paramsMap.put("izv_naslov", naslov);
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("naziv_skladista", txtSkladisteNaziv.getText());
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, nazivIzvjestaja);
		}
		
		if (aName.equalsIgnoreCase("Pregled podataka-Prodaja")) {
			// The sales query expects its placeholders in a different order (warehouse, from, to),
			// so the list is rebuilt.
			params.clear();
			params.add(sklaid);
			params.add(datumOd);
			params.add(datumDo);
			// Sales lines of movement kind 'IZ' with DPO from datumOd to datumDo inclusive,
			// grouped per article, series, expiry and document. The street comes from the business
			// unit, falling back to the customer. The place name is split at its first space: "AAA
			// 123" gives MESTO "AAA" and postal code "123". With no space, MESTO is empty and the
			// postal code is the whole name.
			sql = "SELECT T.SIFRA AS 'Sifra artikla', T.NAZIV AS 'Naziv artikla', T.KOL AS Isporuceno, T.MALCEN AS Cena, T.IZNMALD AS Iznos, T.DOK AS Br_fakture, DATE_FORMAT(T.DPO, '%d.%m.%Y') AS datum, COALESCE(T.CHANNEL, '') AS 'Tip app', T.SIFRAK AS 'Sifra centrale', T.NAZIVK AS 'Naziv centrale', COALESCE(T.POSLOVNA, 0) AS 'Sifra app', COALESCE(T.POSNAZIV, '') AS 'Naziv app', T.ULICA AS Ulica, T.POSTBROJ AS 'Postanski broj', T.MESTO AS Mesto, T.PDVBROJ AS Pib, T.BAR_KOD AS Barkod FROM (SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, PS.MALCEN, SUM(PS.IZNMALD) AS IZNMALD, SUM(PS.KOL) AS KOL, P.DPO, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, PO.SIFRA AS POSLOVNA, PO.NAZIV AS POSNAZIV, COALESCE(PO.ADRESA, K.ADRESA) AS ULICA, SUBSTR(M.NAZIV, INSTR(M.NAZIV, ' ') + 1, LENGTH(M.NAZIV)) AS POSTBROJ, SUBSTR(M.NAZIV, 1, INSTR(M.NAZIV, ' ') - 1) AS MESTO, K.PDVBROJ, N.BAR_KOD, P.DOK, CH.NAZIV AS CHANNEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID LEFT OUTER JOIN channel AS CH ON K.CHANNEL = CH.SIFRA WHERE P.SKLAID = ? AND N.SIFRAPRID = 5119 AND P.VRPROM = 'IZ' AND DPO BETWEEN ? AND ? " +
					  "GROUP BY PS.NOMENID, PS.SERIJA,PS.ROK_TRAJANJA, P.DOK ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA, P.DOK) AS T ";
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			
			Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
					pom_kartica, new String[] { "Isporuceno", "Cena", "Iznos" });
			
			txtSaldoVrednost1.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("Isporuceno").doubleValue(), 2)).trim());
			txtSaldoVrednost2.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("Cena").doubleValue(), 2)).trim());
			txtSaldoVrednost3.setText(NumberUtil.formatNumber(NumberUtil.round(
					saldaKolona.get("Iznos").doubleValue(), 2)).trim());
			
			report = nazivIzvjestaja;
			naslov = Procedure.vratiNaslovReporta(report, aName);
			
			paramsMap.put("izv_naslov", naslov);
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			paramsMap.put("naziv_skladista", txtSkladisteNaziv.getText());
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			
			configureTable();
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
			super.printPressed(aControl, aName, nazivIzvjestaja);
			
		}
		
		if (aName.equalsIgnoreCase("Export podataka")) {
			
			// The month of datumDo, converted from getMonth's 0-based value and padded to two
			// digits, is joined with "_" and the company year. For March, getMonth gives 2, which
			// becomes "03".
			String datum_exporta = (
					datumDo.getMonth() + 1 < 10 ? "0"+(datumDo.getMonth() + 1) : (datumDo.getMonth() + 1)) + "_" + Procedure.godina_preduzeca;
			
			// INTO OUTFILE uses these relative paths as given, while the existence checks and FTP
			// sources prefix them with lokacija. Both point at the same file only when lokacija is
			// the directory the database writes relative to.
			String lokacija1	= "esense/"+datum_exporta+"_Stanje_ICM.csv";
			String lokacija2	= "esense/"+datum_exporta+"_Prodaja_ICM.csv";
			
			// MySQL INTO OUTFILE refuses to overwrite an existing file, so earlier exports for the
			// same month are removed first, each one that is present.
			if (new File(lokacija+"/"+lokacija1).exists() || new File(lokacija+"/"+lokacija2).exists()) {
				SystemOut.println("Brisanje predhodnih podataka: "+ lokacija+"/"+lokacija1 + " - "+ lokacija+"/"+lokacija2);
				new File(lokacija+"/"+lokacija1).delete();
				new File(lokacija+"/"+lokacija2).delete();
			}
			
			//STANJE
			sql = "SELECT T.SIFRA, T.NAZIV, T.SERIJA, IF(T.ROK_TRAJANJA = '0001-01-01', '', DATE_FORMAT(T.ROK_TRAJANJA, '%d.%m.%Y')) AS ROK_TRAJANJA, (T.LAGER) AS LAGER, T.PRODCENA, ((T.LAGER) * T.PRODCENA) AS VREDNOST, ? AS DATUM FROM (" +
					  "SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, C.PRODCENA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  " +
					  "FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID WHERE P.DPO <= ? AND P.SKLAID = ? AND N.SIFRAPRID = 5119 AND (V.STRANA = 'U' OR V.STRANA = 'I') " +
					  " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA) AS T HAVING LAGER<>0 INTO OUTFILE '"+ lokacija1 +"' "
					+ " FIELDS TERMINATED BY '\t' "
					+ " OPTIONALLY  ENCLOSED BY '' "
					+ " LINES TERMINATED BY '\n'";
			
			DataDoCode.izvrsiKod(sql, params);
			
			//PRODAJA
			params.clear();
			params.add(sklaid);
			params.add(datumOd);
			params.add(datumDo);
			
			sql = "SELECT T.SIFRA AS 'Sifra artikla', T.NAZIV AS 'Naziv artikla', T.KOL AS Isporuceno, T.MALCEN AS Cena, T.IZNMALD AS Iznos, T.DOK AS Br_fakture, DATE_FORMAT(T.DPO, '%d.%m.%Y') AS datum, COALESCE(T.CHANNEL, '') AS 'Tip app', T.SIFRAK AS 'Sifra centrale', T.NAZIVK AS 'Naziv centrale', COALESCE(T.POSLOVNA, 0) AS 'Sifra app', COALESCE(T.POSNAZIV, '') AS 'Naziv app', T.ULICA AS Ulica, T.POSTBROJ AS 'Postanski broj', T.MESTO AS Mesto, T.PDVBROJ AS Pib, T.BAR_KOD AS Barkod FROM (SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, PS.MALCEN, SUM(PS.IZNMALD) AS IZNMALD, SUM(PS.KOL) AS KOL, P.DPO, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, PO.SIFRA AS POSLOVNA, PO.NAZIV AS POSNAZIV, COALESCE(PO.ADRESA, K.ADRESA) AS ULICA, SUBSTR(M.NAZIV, INSTR(M.NAZIV, ' ') + 1, LENGTH(M.NAZIV)) AS POSTBROJ, SUBSTR(M.NAZIV, 1, INSTR(M.NAZIV, ' ') - 1) AS MESTO, K.PDVBROJ, N.BAR_KOD, P.DOK, CH.NAZIV AS CHANNEL FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID LEFT OUTER JOIN channel AS CH ON K.CHANNEL = CH.SIFRA WHERE P.SKLAID = ? AND N.SIFRAPRID = 5119 AND P.VRPROM = 'IZ' AND DPO BETWEEN ? AND ? " +
					  "GROUP BY PS.NOMENID, PS.SERIJA,PS.ROK_TRAJANJA, P.DOK ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA, P.DOK) AS T  INTO OUTFILE '"+ lokacija2 +"' "
					+ " FIELDS TERMINATED BY '\t' "
					+ " OPTIONALLY  ENCLOSED BY '' "
					+ " LINES TERMINATED BY '\n'";
			
			DataDoCode.izvrsiKod(sql, params);
			
			String host 		= "ftp.partner.example";
			String username 	= "<FTP_USERNAME>";
			String password 	= "<FTP_PASSWORD>";
			
			// The stock file is sent first, with the remote name followed by the local path. The
			// transfer's outcome is read from the error flag after construction.
			ConnFtp ftp_con = new ConnFtp(
					new String[] {"-s", host, username, password},
					new String[] {datum_exporta+"_Stanje_ICM.csv", lokacija+"/"+lokacija1});
			
			// On a failed transfer, the message ends in (1) or (2) to tell the two uploads apart.
			// Focus returns to the start date, and the method returns before any later transfer.
			if (ftp_con.error) {
				SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije "+Nazivi.uspjela(false)+"(1)!");
				SwingUtil.setFocusTo(txtDatumOd,true);
				return;
			}
			
			ftp_con = new ConnFtp(
					new String[] {"-s", host, username, password},
					new String[] {datum_exporta+"_Prodaja_ICM.csv", lokacija+"/"+lokacija2});
			
			if (ftp_con.error) {
				SwingUtil.prikaziObavjestenje(this, "Prenos nije završen \nKonekcija nije "+Nazivi.uspjela(false)+"(2)!");
				SwingUtil.setFocusTo(txtDatumOd,true);
				return;
			}
			
			// This is reached only when both uploads report no error.
			SwingUtil.prikaziInformaciju(this, "Export podataka je završen.");
			
		}
		
	}

	protected void layoutComponentsWest(Container container) {

	}

	@Override
	public boolean unosIspravanDo(java.awt.Component aControl) {
		// Checks run in screen order and stop at the field that is losing focus. Leaving the
		// warehouse field checks nothing, and leaving txtDatumOd checks only the warehouse. A
		// button press matches no field, so it runs every check.
		if (aControl == txtSkladiste)
			return true;
		// Reads the fields again so that each check below sees the current text.
		saEkrana();
		
		if (sifras == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (sifras != 0 && txtSkladisteNaziv.getText().trim().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (aControl == txtDatumOd)
			return true;
		if (datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;		
		}
		if (aControl == txtDatumDo)
			return true;
		if (datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;		
		}
		// after is strict, so equal start and end dates are accepted.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}

	/**
	 * Delete, read and write all return false, and naEkran does nothing.
	 */
	public boolean brisanje() {	
		return false;
	}

	@Override
	public boolean citanje() {	
		return false;
	}

	public void naEkran() {

	}

	@Override
	public void saEkrana() {
		// A non-numeric code becomes 0 rather than throwing an exception.
		sifras = NumberUtil.strToIntDef(txtSkladiste.getText(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
	}

	@Override
	public boolean upis() {	
		return false;
	}

	protected void layoutComponentsCenter(Container aContainer) {
		// Two rows are stacked in one column: the warehouse code with its name and kind, then the
		// date range.
		JPanel content = createGridPane(0, 1);
		JPanel row;
				
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 80));
		row.add(txtSkladiste);
		row.add(txtSkladisteNaziv);
		row.add(txtSkladisteVrsta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 80));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 90));
		row.add(txtDatumDo);
		content.add(row);
		
		aContainer.add(content);
	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red1 = createFlowPane();
		
		// The printer button is tied to txtSkladiste. The three totals follow the label in the
		// same order as the summed columns.
		red1.add(createButton(new StampacAction(this, "Štampač", txtSkladiste)));
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:", 620, 16, java.awt.Color.red);
		red1.add(lblUkupno3);
		
		red1.add(txtSaldoVrednost1);
		red1.add(txtSaldoVrednost2);
		red1.add(txtSaldoVrednost3);
		
		lblUkupno3.setVisible(true);
		
		aContainer.add(red1);
	}

	
	@Override
	protected void configureTable() {
		// The table model is replaced only when the cursor has columns. Otherwise the base
		// configuration runs on the current model.
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales with Procedure.fh: 25 * 1.2 gives 30 pixels after truncation to
			// int.
			tblSpisak.setRowHeight((int)(25 * Procedure.fh));
			
			if (report.equalsIgnoreCase("PregledStanja")) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 80);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 250, 450, 600);
				SwingUtil.setColumn(tblSpisak, "SERIJA", 100, 150, 300);
				SwingUtil.setColumn(tblSpisak, "ROK_TRAJANJA", 100, 150, 300);
				SwingUtil.setColumn(tblSpisak, "LAGER", 100, 150, 300);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", 100, 150, 300);
				SwingUtil.setColumn(tblSpisak, "VREDNOST", 100, 150, 300);
				// DATUM repeats the query date on every row, so it gets zero widths. It stays in
				// pom_kartica for the report.
				SwingUtil.setColumn(tblSpisak, "DATUM", 0, 0, 0);
			}
			
			if (report.equalsIgnoreCase("PregledProdaje")) {
				SwingUtil.setColumn(tblSpisak, "Sifra artikla", 80, 100, 150);
				SwingUtil.setColumn(tblSpisak, "Naziv artikla", 450, 600, 800);
				SwingUtil.setColumn(tblSpisak, "Isporuceno", 80, 100, 150);
				SwingUtil.setColumn(tblSpisak, "Cena", 80, 100, 150);
				SwingUtil.setColumn(tblSpisak, "Iznos", 80, 100, 150);
				// The sales preview shows only article, quantity, price and amount. The other
				// columns get zero widths but stay in the model passed to PripremiReport.
				SwingUtil.setColumn(tblSpisak, "datum", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Tip app", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Sifra centrale", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Naziv app", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Ulica", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Postanski broj", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Mesto", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Pib", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Barkod", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Br_fakture", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Naziv centrale", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "Sifra app", 0, 0, 0);
			}
		}
		// The base configuration always runs last, even when the model was not replaced.
		super.configureTable();
	}
}
