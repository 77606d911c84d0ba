/*
 * Exports two tab-separated files for one warehouse and date range, then uploads them over FTP.
 * The user enters a warehouse code and two dates. saEkrana copies them into the fields,
 * unosIspravanDo checks them one field at a time, and printPressed runs the export. printPressed
 * resolves the warehouse ID and deletes earlier output files. It then has the database write a
 * stock-on-date file and a sales-in-range file with SELECT ... INTO OUTFILE, and uploads both,
 * stopping at the first failed transfer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.prenos.ConnFtp;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ExportESENSEICM extends ServisFrame
{
	private static final long serialVersionUID = -8585390440933027808L;

	/**
	 * sifras, datumOd and datumDo hold the last values read by saEkrana; sklaid is set in
	 * printPressed from the warehouse lookup.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private Date datumOd = null;
	private Date datumDo = null;

	private JTextField txtSkladiste;
	private JTextField txtSkladisteNaziv;
	private JTextField txtSkladisteVrsta;

	private JTextField txtDatumOd;
	private JTextField txtDatumDo;

	public ExportESENSEICM(Application aApp)
	{
		super(aApp);

		this.setTitle("Export podataka PARTNER");
		pack();
	}

	@Override
	protected void initComponents()
	{
		txtSkladiste = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));

		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(205);
		// Both lookup listeners fill read-only fields from SKLA by SIFRA, and an empty name later
		// tells unosIspravanDo that the code matched no warehouse.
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
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {}

	@Override
	protected void layoutComponentsNorth(Container aContainer)
	{
		JPanel pnl_praznina = createGridPane(0, 1);

		JPanel pnl_skladiste = createFlowPane();
		pnl_skladiste.add(SwingUtil.createJLabel("Skladište:", 80));
		pnl_skladiste.add(txtSkladiste);
		pnl_skladiste.add(txtSkladisteNaziv);
		pnl_skladiste.add(txtSkladisteVrsta);

		pnl_praznina.add(pnl_skladiste);

		JPanel pnl_dan = createFlowPane();
		pnl_dan.add(SwingUtil.createJLabel("Datum od:", 80));
		pnl_dan.add(txtDatumOd);
		pnl_dan.add(SwingUtil.createJLabel("do:", 25));
		pnl_dan.add(txtDatumDo);

		pnl_praznina.add(pnl_dan);

		aContainer.add(pnl_praznina);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer)
	{
		JPanel pnl_praznina = createGridPane(1, 2);

		pnl_praznina.add(createButton(new DoActionMreza(this, "Export podataka", "csv")));

		aContainer.add(pnl_praznina);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport)
	{
		// Unless the control is one of the input fields, validation rereads the screen, so the
		// fields used below are current; it stops with a message when the warehouse or a date is
		// missing or the start is after the end.
		if (!unosIspravanDo(aControl))
			return;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		ArrayList<Object> param;
		CursorTableModel rs;

		// Reads ID from skla after the company and warehouse codes are registered as conditions;
		// with no row, sklaid is 0.
		rs = findCol("skla", "ID");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		// The prefix is the two-digit month of datumDo plus the company year, not the year of
		// datumDo: for a datumDo in March getMonth() gives 2, so the month part is 03 and the
		// prefix is 03_ followed by the year; December gives 12 with no padding.
		String datum_exporta = (( datumDo.getMonth()+1 < 10) ? "0"+(datumDo.getMonth()+1) : (datumDo.getMonth()+1))+"_"+Procedure.godina_preduzeca;

		String lokacija1 = "partner/"+datum_exporta+"_Stanje_KLIJENT.csv";

		String lokacija2 = "partner/"+datum_exporta+"_Prodaja_KLIJENT.csv";

		// INTO OUTFILE ne moze da pregazi postojeci fajl, pa se stari brisu pre exporta
		if ( new File(Opcije.staragod+"/"+lokacija1).exists() || new File(Opcije.staragod+"/"+lokacija2).exists() )
		{
			SystemOut.println("Brisanje predhodnih podataka: "+Opcije.staragod+"/"+lokacija1+" - "+Opcije.staragod+"/"+lokacija2);

			// Both are deleted even when only one exists; deleting a missing file just returns
			// false.
			new File(Opcije.staragod+"/"+lokacija1).delete();
			new File(Opcije.staragod+"/"+lokacija2).delete();
		}


		// Parameters follow placeholder order: the formatted date that fills the DATUM column, the
		// cutoff date for DPO, then the warehouse ID.
		param = new ArrayList<>();
		param.add(Util.formatDate(datumDo));
		param.add(datumDo);
		param.add(sklaid);

		// Stock as of datumDo per item, batch and expiry: each line adds KOL*KOEF when STRANA is U
		// and subtracts it when I, so 10 received and 4 issued with KOEF 1 give LAGER 6. An expiry
		// of 0001-01-01 is written as an empty string and other dates as dd.mm.yyyy, and HAVING
		// drops rows whose stock nets to 0.
		String sql = "SELECT T.SIFRA, T.NAZIV, T.SERIJA, IF(T.ROK_TRAJANJA = '0001-01-01', '', DATE_FORMAT(T.ROK_TRAJANJA, '%d.%m.%Y')) AS ROK_TRAJANJA, (T.LAGER) AS LAGER, T.PRODCENA, ((T.LAGER) * T.PRODCENA) AS VREDNOST, ? AS DATUM " +
					"FROM (SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, C.PRODCENA, SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER  " +
					"FROM promet AS P LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  " +
					"LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID " +
					"WHERE P.DPO <= ? AND P.SKLAID = ? AND N.SIFRAPRID = 5119 AND (V.STRANA = 'U' OR V.STRANA = 'I')  " +
					"GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
					"ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA) AS T " +
					"HAVING LAGER<>0 " +
					"INTO OUTFILE '"+lokacija1+"' " +
					" FIELDS TERMINATED BY '\t' " +
					" OPTIONALLY  ENCLOSED BY '' " +
					" LINES TERMINATED BY '\n'";

		DataDoCode.izvrsiKod(sql, param);


		// The same list is reused, so it is cleared before the sales parameters go in, in
		// placeholder order: warehouse, start date, end date.
		param.clear();
		param.add(sklaid);
		param.add(datumOd);
		param.add(datumDo);

		// Sales lines (STRANA I) dated within the range, one row per item, batch, expiry and
		// document. The place name is split at its first space: Town 12345 gives MESTO Town and
		// POSTBROJ 12345, while a name without a space leaves MESTO empty and puts the whole name
		// in POSTBROJ. Missing business-unit data falls back to 0 or empty text, and the street
		// falls back to the client's address.
		sql =   "SELECT T.SIFRA AS 'Sifra artikla', T.NAZIV AS 'Naziv artikla', T.KOL AS Isporuceno, T.MALCEN AS Cena, T.IZNMALD AS Iznos, T.DOK AS Br_fakture, DATE_FORMAT(T.DPO, '%d.%m.%Y') AS datum, COALESCE(T.CHANNEL, '') AS 'Tip app', T.SIFRAK AS 'Sifra centrale', T.NAZIVK AS 'Naziv centrale', COALESCE(T.POSLOVNA, 0) AS 'Sifra app', COALESCE(T.POSNAZIV, '') AS 'Naziv app', T.ULICA AS Ulica, T.POSTBROJ AS 'Postanski broj', T.MESTO AS Mesto, T.PDVBROJ AS Pib, T.BAR_KOD AS Barkod " +
				"FROM (SELECT N.SIFRA, N.NAZIV, PS.SERIJA,PS.ROK_TRAJANJA, PS.MALCEN, SUM(PS.IZNMALD) AS IZNMALD, SUM(PS.KOL) AS KOL, P.DPO, K.SIFRA AS SIFRAK, K.NAZIV AS NAZIVK, PO.SIFRA AS POSLOVNA, PO.NAZIV AS POSNAZIV, COALESCE(PO.ADRESA, K.ADRESA) AS ULICA, SUBSTR(M.NAZIV, INSTR(M.NAZIV, ' ') + 1, LENGTH(M.NAZIV)) AS POSTBROJ, SUBSTR(M.NAZIV, 1, INSTR(M.NAZIV, ' ') - 1) AS MESTO, K.PDVBROJ, N.BAR_KOD, P.DOK, CH.NAZIV AS CHANNEL FROM promet AS P " +
				"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID " +
				"LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID " +
				"LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID " +
				"LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID = PO.ID " +
				"LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " +
				"LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  " +
				"LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID AND N.ID = C.NOMENID " +
				"LEFT OUTER JOIN channel AS CH ON K.CHANNEL = CH.SIFRA " +
				"WHERE P.SKLAID = ? AND N.SIFRAPRID = 5119 AND V.STRANA = 'I' AND DPO BETWEEN ? AND ? " +
				"GROUP BY PS.NOMENID, PS.SERIJA,PS.ROK_TRAJANJA, P.DOK " +
				"ORDER BY N.SIFRA, PS.SERIJA, PS.ROK_TRAJANJA, P.DOK) AS T " +
				" INTO OUTFILE '"+lokacija2+"' " +
				" FIELDS TERMINATED BY '\t' " +
				" OPTIONALLY  ENCLOSED BY '' " +
				" LINES TERMINATED BY '\n'";

		DataDoCode.izvrsiKod(sql, param);
		
		String host = "ftp.partner.example", username = "FTP_USERNAME", password = "FTP_PASSWORD";

		// The remote name drops the partner/ folder, and the local copy is read from under
		// Opcije.staragod. A failure here returns before the second upload; the number 1 or 2 in
		// the message shows which transfer failed.
		ConnFtp ftp_con = new ConnFtp(new String[] {"-s",host, username, password}, new String[] {datum_exporta+"_Stanje_KLIJENT.csv", Opcije.staragod+"/"+lokacija1});
		if (ftp_con.error)
		{
			SwingUtil.prikaziObavjestenje(this,"Prenos nije završen \n"+"Konekcija nije "+Nazivi.uspjela(false)+"(1)!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}

		ftp_con = new ConnFtp(new String[] {"-s",host, username, password}, new String[] {datum_exporta+"_Prodaja_KLIJENT.csv", Opcije.staragod+"/"+lokacija2});
		if (ftp_con.error)
		{
			SwingUtil.prikaziObavjestenje(this,"Prenos nije završen \n"+"Konekcija nije "+Nazivi.uspjela(false)+"(2)!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}

		SwingUtil.prikaziInformaciju(this, "Export podataka je završen.");
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {}

	@Override
	public boolean unosIspravanDo(Component aControl)
	{
		// Checks run in screen order and stop at the control being left, so leaving a field
		// validates only the fields before it; leaving the warehouse field returns true at once
		// without reading the screen.
		if (aControl == txtSkladiste)
			return true;
		else
			saEkrana();

		if (sifras == 0)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSkladiste, true);

			return false;
		}
		else
			if (sifras != 0 && txtSkladisteNaziv.getText().trim().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSkladiste, true);

				return false;
			}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);

			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null)
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);

			return false;
		}

		// Equal dates pass; only a start strictly after the end is rejected.
		if (datumOd.after(datumDo))
		{
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);

			return false;
		}

		return true;
	}

	@Override
	public boolean brisanje() { return false; }

	@Override
	public boolean citanje() { return false; }

	@Override
	public void naEkran() {}

	@Override
	public void saEkrana()
	{
		// Text that is not a number becomes 0, which unosIspravanDo reports as a missing warehouse
		// code; a null date is likewise reported as missing.
		sifras = NumberUtil.strToIntDef(txtSkladiste.getText(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText());
		datumDo = Util.strToDate(txtDatumDo.getText());
	}

	@Override
	public boolean upis() { return false; }
}
