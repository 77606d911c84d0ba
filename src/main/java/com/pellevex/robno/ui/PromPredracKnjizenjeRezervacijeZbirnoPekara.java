/*
 * Books a set of selected predrac documents into outgoing promet documents. The constructor stores
 * the storage code, year, document type, ID list and kupacId, looks up the storage's ID and
 * VRSTA_SKLADISTA, and presets the radio buttons. printPressed then runs in a fixed order: it
 * validates the selection, builds aggregated item sets with SQL, and optionally lowers
 * lager.KOLREZ for RZ. It then takes free document numbers, writes promet headers with promets
 * lines for the normal set and for the PK set, updates the predrac rows and opens a follow-up
 * frame. The fields sklaidVP, sklaidMP, godina and dpo, and the Procedure price values left by
 * cenaNomen, are shared by printPressed, automatskaNivelacija and kupacPopust.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PromPredracKnjizenjeRezervacijeZbirnoPekara extends ServisFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;

	/* Private Attributes - BEGIN */
	private int sifras = 0;
	/**
	 * ID of the storage typed in for Prenos; printPressed resets it to 0 on each press and fills
	 * it only when Prenos is selected.
	 */
	int sklaid = 0;
	/**
	 * Storage code passed to the constructor; it selects the skla row that gives sklaidVP and is
	 * handed on to the follow-up frame.
	 */
	private int sifraSkladista = 0;
	/**
	 * skla.ID for sifraSkladista; every query, document number and promet/lager write in
	 * printPressed is keyed by it.
	 */
	private int sklaidVP = 0;
	/**
	 * Storage ID for the GR number and for kupacPopust's price list; under the trigma/trigema
	 * flags it is a fixed ID chosen by Opcije.verzija, otherwise it equals sklaidVP.
	 */
	private int sklaidMP = 0;
	/**
	 * Document type of the selected documents: "PK" makes the main document a PK instead of IZ,
	 * and "RZ" triggers the KOLREZ release.
	 */
	private String vrprom = "";
	private String barKupac = "";
	private String vrsta_skladista = "";
	/**
	 * Booking date written to DPO/DPOR and the base for valuta; set once in the constructor.
	 */
	private Date dpo = null;
	/**
	 * Written as SIFRAP into every promet header this frame creates.
	 */
	private int predracid = 0;
	private Boolean maloprodaja = false;
	private Boolean povrati = false;
	private int godina = 0;
	/**
	 * Number of days added to dpo to get valuta.
	 */
	private int brojDana = 0;
	/**
	 * Nonzero switches each item to kupacPopust pricing and to writing POPUST instead of the
	 * separate RABVEL/AKC_RABAT/REDRABAT values.
	 */
	private int kupacId = 0;
	private Date valuta = null;
	/* Private Attributes - END */

	private JButton btnKnjizenje;
	/**
	 * These radio fields have no initializer, so values assigned to them while super(aApp) runs
	 * are kept; adding "= null" here would clear them after the superclass constructor and make
	 * the constructor body fail.
	 */
	private JRadioButton radioVeleprodaja;
	private JRadioButton radioMaloprodaja;
	private JRadioButton radioGotovina;
	private JRadioButton radioZirala;
	private JRadioButton radioPrenos;

	/**
	 * Aggregated rows of the normal item set; printPressed replaces it with each query result and
	 * then rewrites prices in place.
	 */
	CursorTableModel zbirniRacun = new CursorTableModel();
	/**
	 * Comma-separated predrac IDs, optionally wrapped in parentheses, that dodajDokumente turns
	 * into SQL placeholders.
	 */
	String izabraniDokumenti = "";

	public PromPredracKnjizenjeRezervacijeZbirnoPekara(Application aApp,
			int aSifras, int aGodina, boolean aNaIzlaz, String aVrprom,
			String aIzabraniDokumenti, int aKupacId, String aBarKupac,
			Boolean aPovrati) {
		// The radio buttons used below are created in initComponents, so they must already exist
		// when super(aApp) returns.
		super(aApp);

		/* set attributesFirst - BEGIN */
		godina = aGodina;
		sifraSkladista = aSifras;
		kupacId = aKupacId;
		vrprom = aVrprom;
		barKupac = aBarKupac;
		povrati = aPovrati;
		izabraniDokumenti = aIzabraniDokumenti;
		/* set attributesFirst - END */

		radioMaloprodaja.setSelected(maloprodaja);
		radioVeleprodaja.setSelected(!maloprodaja);
		// Today's date passed through Util.formatDate and Util.strToDate, so dpo holds only what
		// that text format keeps.
		dpo = Util.strToDate(Util.formatDate(new Date()));

		// The two dodajUslov calls set the SIFRAP and SIFRA keys for the readTab on "skla" that
		// follows.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraSkladista);
		CursorTableModel rs = readTab("skla");
		// An unknown storage code leaves sklaidVP at 0 and the type empty, so the else branch
		// below selects Žirala.
		sklaidVP = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA")
				: "";
		// Example: with either flag set and Opcije.verzija "S", sklaidMP is 7; with a flag set and
		// any other version it is 2; with neither flag it simply copies sklaidVP.
		sklaidMP = (Dodatak.trigma() || Dodatak.trigema()) ? (Opcije.verzija
				.equalsIgnoreCase("S") ? 7 : 2) : sklaidVP;
		// A storage of type "M" forces Gotovina and clears the other four buttons; any other type
		// selects Žirala and leaves the Veleprodaja/Maloprodaja pair as set above.
		if (vrsta_skladista.equalsIgnoreCase("M")) {
			radioMaloprodaja.setSelected(false);
			radioVeleprodaja.setSelected(false);
			radioGotovina.setSelected(true);
			radioZirala.setSelected(false);
			radioPrenos.setSelected(false);
		} else {
			radioGotovina.setSelected(false);
			radioZirala.setSelected(true);
		}

		// Sizes the window after the selections above.
		pack();
	}

	/**
	 * Builds the five payment/sale radio buttons and the storage-code field with its lookups;
	 * which of them are shown is decided later in layoutComponentsNorth.
	 */
	protected void initComponents() {

		radioVeleprodaja = SwingUtil.createJRadioButton("Veleprodaja", true);
		radioMaloprodaja = SwingUtil.createJRadioButton("Maloprodaja", false);
		radioGotovina = SwingUtil.createJRadioButton("Gotovina", false);
		radioZirala = SwingUtil.createJRadioButton("Žirala", false);
		radioPrenos = SwingUtil.createJRadioButton("Prenos", false);

		txtSifras = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		// The field's document is replaced by NumberDocument(3), so typed input is held by that
		// document rather than the default one.
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(200);

		// On focus change, looks up SKLA by SIFRA and shows its NAZIV in the read-only
		// txtSifrasNatpis.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// Key-driven browse over SKLA restricted to the current firm through the WHERE SIFRAP=
		// clause built from Procedure.sifra_preduzeca.
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA",
				new String[] { "NAZIV" }, new Object[] { "WHERE SIFRAP=",
						Procedure.sifra_preduzeca }, application,
				"registar.skla"));
	}

	/**
	 * Under the trigma/trigema flags only Veleprodaja and Maloprodaja are offered; otherwise
	 * Gotovina and Žirala are, plus Prenos when the cancar flag is on.
	 */
	protected void layoutComponentsNorth(Container aContainer) {

		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		if (Dodatak.trigma() || Dodatak.trigema()) {
			rBtns.add(radioVeleprodaja);
			rBtns.add(radioMaloprodaja);
		} else {
			rBtns.add(radioGotovina);
			rBtns.add(radioZirala);
			if (Dodatak.cancar())
				rBtns.add(radioPrenos);
		}

		JPanel content = createBorderPane();

		JPanel row = createFlowPane();
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		content.add(row, BorderLayout.NORTH);

		// The storage-code row appears only under the same flag that adds Prenos, because
		// printPressed reads txtSifras only when Prenos is selected.
		if (Dodatak.cancar()) {
			row = createFlowPane();
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Skladište:", 60));
			row.add(txtSifras);
			row.add(txtSifrasNatpis);

			content.add(row, BorderLayout.SOUTH);
		}

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content = createBorderPane();

		JPanel row = createFlowPane();
		// The Knjiženje button is the only control in the south area; its action is bound to this
		// frame with an empty report name.
		btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,
				"Knjiženje", ""));
		row.add(btnKnjizenje);
		content.add(row, BorderLayout.SOUTH);

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		if (!unosIspravanDo(aControl))
			return;

		sklaid = 0;
		// For Prenos the typed storage code must match a skla row of the firm; an empty or
		// unparsable code is converted to 0 before the lookup.
		if (radioPrenos.isSelected()) {
			sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = (!rs.isEmpty()) ? true : false;
			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			if (!result) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
		}

		// Predracuni - kontrola kupca
		ArrayList<Object> params = new ArrayList<Object>();
		// sklaidVP must be the first parameter, because SKLAID=? comes before the IN list whose
		// IDs dodajDokumente appends after it.
		params.add(sklaidVP);
		String dokumentiUslov = dodajDokumente(params);
		String sqlPredracunKontrola = "SELECT KOMTID,POSLOVNAID,COUNT(*)BR  FROM predrac AS P WHERE P.SKLAID=? AND P.ID IN "
				+ dokumentiUslov + " GROUP BY P.KOMTID,P.POSLOVNAID";
		CursorTableModel zbirniRacunKontrola = DataCollector.vratiKursorZa(
				sqlPredracunKontrola, params);
		// Exactly one KOMTID/POSLOVNAID group is required. Documents of two customers give two
		// rows, and a list matching no documents in this storage gives zero rows; both cases are
		// rejected.
		if (zbirniRacunKontrola.getRowCount() != 1) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Izabrali ste dokumente različitih kupaca.");
			return;
		}

		// Checks whether the opis_rez table exists in the current schema and only then joins it;
		// otherwise NAPOMENA is an empty literal, so every later query keeps the same columns.
		CursorTableModel c_tabela = DataCollector.vratiKursorZa(
				"select * from information_schema.TABLES where TABLE_SCHEMA='"
						+ Procedure.baza + "' and TABLE_NAME='opis_rez'", null);
		boolean ideOpisRezervacije = (!c_tabela.isEmpty()) ? true : false;
		String sqlOpisRezervacije = (ideOpisRezervacije) ? " COALESCE(OP.OPIS,' ') NAPOMENA, "
				: "('') NAPOMENA,";

		// Predracuni - kontrola cijena po artiklu
		String sqlPredracunKontrola1 = "SELECT  T.NOMENID,T.SIFRAN,T.NAZIV,COUNT(*)BR FROM (  SELECT S.SIFRA AS SIFRAS, N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN,  PS.SERIJA as SERIJA, SUM(PS.KOL) AS KOL, SUM(PS.KOL) AS KOLSUM, SUM(PS.IZNOSRAB) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, SUM(PS.IZND) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD) AS IZNRAZD, PS.RABVEL, PS.POREZID,  SUM(PS.IZPDV) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD) AS IZNMALD, (PS.KOL-PS.KOL) LAGER,  P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA,"
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ "
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ ((ideOpisRezervacije) ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID"
						: "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "
				+ ((Opcije.viseGodina) ? " AND L.GODINA=P.GODINA" : "")
				+ " AND L.NOMENID=PS.NOMENID" + " WHERE P.SKLAID=?"
				+ " AND P.ID IN " + dokumentiUslov
				+ " GROUP BY PS.NOMENID, PS.MALCEN  " + " ORDER BY PS.RBR)T "
				+ "GROUP BY T.NOMENID HAVING BR>1";
		// The inner query groups by article and MALCEN, and the outer one counts those groups per
		// article. BR>1 means one article appears at two prices, and only the first such article
		// is reported.
		zbirniRacunKontrola = DataCollector.vratiKursorZa(sqlPredracunKontrola1,
				params);
		if (!zbirniRacunKontrola.isEmpty()) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Artikal "
							+ zbirniRacunKontrola.getIntAtCol("SIFRAN")
							+ " - "
							+ zbirniRacunKontrola.getStringAtCol("NAZIV")
							+ " ima 2 različite cijene! ");
			return;
		}

		// Predracuni = normal
		String sqlPredracun = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS,T.SKLAID, T.NAZIV, T.PROIZVOD, T.OZNAKA, T.NOMENID, T.UKALKMARZA, T.BREND, T.GRUPAID, T.SIFRAN, T.SERIJA, T.KOL, T.IZNOSRAB, T.MALCEN, T.NABCEN, T.IZND, T.RAZCEN, T.IZNRAZD, T.RABVEL, T.POREZID, T.IZPDV, T.PDV, T.AKCIZA, T.AKC_RABAT, T.REDRABAT, T.IZNMALD, T.LAGER, T.VRPROM, T.DOK, T.KOMTID, T.DPO, T.VALUTA, T.POSLOVNAID, T.RACUN, T.OPIS, T.PDV_DOD, T.JCIBROJ, T.NAPOMENA, T.KOLUL, T.KOLIZ, T.VREDNABUL, T.VREDNABIZ,T.KATEGORIJA FROM (SELECT @b:=0)b, (  SELECT S.SIFRA AS SIFRAS,P.SKLAID, N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN,  PS.SERIJA as SERIJA, SUM(PS.KOL*VR.KOEF) AS KOL, SUM(PS.KOL*VR.KOEF) AS KOLSUM, SUM(PS.IZNOSRAB*VR.KOEF) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, SUM(PS.IZND*VR.KOEF) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD*VR.KOEF) AS IZNRAZD, PS.RABVEL, PS.POREZID,  SUM(PS.IZPDV*VR.KOEF) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD*VR.KOEF) AS IZNMALD, (PS.KOL-PS.KOL) LAGER,  P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA,"
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ "
				+ (Dodatak.bracaLazic() ? ",if(P.POSLOVNAID<>0,PO.KATEGORIJA,K.KATEGORIJA)KATEGORIJA "
						: ",0 KATEGORIJA ")
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
				+ " LEFT OUTER JOIN vrsta AS VR ON P.VRPROM=VR.VRSTA "
				+ ((ideOpisRezervacije) ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID"
						: "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "
				+ ((Opcije.viseGodina) ? " AND L.GODINA=P.GODINA" : "")
				+ " AND L.NOMENID=PS.NOMENID" + " WHERE P.SKLAID=?"
				+ " AND P.ID IN " + dokumentiUslov
				+ " GROUP BY PS.NOMENID, PS.MALCEN HAVING KOLSUM>0 "
				+ " ORDER BY PS.RBR LIMIT 18446744073709551615)T ORDER BY RBR";
		// Normal set: amounts are multiplied by vrsta.KOEF of each document's VRPROM. HAVING
		// KOLSUM>0 drops articles whose weighted net quantity is not positive. The outer query
		// numbers the rows through the variable @b, starting from 0, so RBR runs 1, 2, 3 in PS.RBR
		// order.
		zbirniRacun = DataCollector.vratiKursorZa(sqlPredracun, params);

		// Predracuni = RZ
		String sqlPredracunRZ = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS,T.SKLAID, T.NAZIV, T.PROIZVOD, T.OZNAKA, T.NOMENID, T.UKALKMARZA, T.BREND, T.GRUPAID, T.SIFRAN, T.SERIJA, T.KOL, T.IZNOSRAB, T.MALCEN, T.NABCEN, T.IZND, T.RAZCEN, T.IZNRAZD, T.RABVEL, T.POREZID, T.IZPDV, T.PDV, T.AKCIZA, T.AKC_RABAT, T.REDRABAT, T.IZNMALD, T.LAGER, T.VRPROM, T.DOK, T.KOMTID, T.DPO, T.VALUTA, T.POSLOVNAID, T.RACUN, T.OPIS, T.PDV_DOD, T.JCIBROJ, T.NAPOMENA, T.KOLUL, T.KOLIZ, T.VREDNABUL, T.VREDNABIZ,T.KATEGORIJA FROM (SELECT @b:=0)b, (  SELECT S.SIFRA AS SIFRAS,P.SKLAID, N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN,  PS.SERIJA as SERIJA, SUM(PS.KOL) AS KOL, SUM(PS.KOL) AS KOLSUM, SUM(PS.IZNOSRAB) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, SUM(PS.IZND) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD) AS IZNRAZD, PS.RABVEL, PS.POREZID,  SUM(PS.IZPDV) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD) AS IZNMALD, (PS.KOL-PS.KOL) LAGER,  P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA,"
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ "
				+ (Dodatak.bracaLazic() ? ",if(P.POSLOVNAID<>0,PO.KATEGORIJA,K.KATEGORIJA)KATEGORIJA "
						: ",0 KATEGORIJA ")
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
				+ ((ideOpisRezervacije) ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID"
						: "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "
				+ ((Opcije.viseGodina) ? " AND L.GODINA=P.GODINA" : "")
				+ " AND L.NOMENID=PS.NOMENID"
				+ " WHERE P.SKLAID=? AND vrprom='RZ' and P.ID IN "
				+ dokumentiUslov
				+ " GROUP BY PS.NOMENID, PS.MALCEN HAVING KOLSUM>0 "
				+ " ORDER BY PS.RBR LIMIT 18446744073709551615)T ORDER BY RBR";
		// RZ set: same shape, limited to RZ documents and summed without KOEF; it is used only to
		// lower KOLREZ below.
		CursorTableModel zbirniRacunRZ = DataCollector.vratiKursorZa(
				sqlPredracunRZ, params);

		// Predracuni = PK
		String sqlPredracunPK = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRAS,T.SKLAID, T.NAZIV, T.PROIZVOD, T.OZNAKA, T.NOMENID, T.UKALKMARZA, T.BREND, T.GRUPAID, T.SIFRAN, T.SERIJA, T.KOL, T.IZNOSRAB, T.MALCEN, T.NABCEN, T.IZND, T.RAZCEN, T.IZNRAZD, T.RABVEL, T.POREZID, T.IZPDV, T.PDV, T.AKCIZA, T.AKC_RABAT, T.REDRABAT, T.IZNMALD, T.LAGER, T.VRPROM, T.DOK, T.KOMTID, T.DPO, T.VALUTA, T.POSLOVNAID, T.RACUN, T.OPIS, T.PDV_DOD, T.JCIBROJ, T.NAPOMENA, T.KOLUL, T.KOLIZ, T.VREDNABUL, T.VREDNABIZ,T.KATEGORIJA FROM (SELECT @b:=0)b, (  SELECT S.SIFRA AS SIFRAS,P.SKLAID, N.NAZIV, N.PROIZVOD, N.OZNAKA, N.ID AS NOMENID, N.UKALKMARZA, N.BREND, N.GRUPAID, N.SIFRA AS SIFRAN,  PS.SERIJA as SERIJA, SUM(PS.KOL*VR.KOEF*-1) AS KOL, SUM(PS.KOL*VR.KOEF*-1) AS KOLSUM, SUM(PS.IZNOSRAB*VR.KOEF*-1) AS IZNOSRAB, PS.MALCEN, PS.NABCEN, SUM(PS.IZND*VR.KOEF*-1) AS IZND, PS.RAZCEN, SUM(PS.IZNRAZD*VR.KOEF*-1) AS IZNRAZD, PS.RABVEL, PS.POREZID,  SUM(PS.IZPDV*VR.KOEF*-1) AS IZPDV, PS.PDV, PS.AKCIZA, PS.AKC_RABAT, PS.REDRABAT, SUM(PS.IZNMALD*VR.KOEF*-1) AS IZNMALD, (PS.KOL-PS.KOL) LAGER,  P.VRPROM, P.DOK, P.KOMTID, P.DPO,P.POSLOVNAID, P.RACUN, P.OPIS, P.PDV_DOD, P.JCIBROJ,P.VALUTA,"
				+ sqlOpisRezervacije
				+ " SUM(L.KOLUL) AS KOLUL , SUM(L.KOLIZ) AS KOLIZ, SUM(L.VREDNABUL) AS VREDNABUL, SUM(L.VREDNABIZ) AS VREDNABIZ "
				+ (Dodatak.bracaLazic() ? ",if(P.POSLOVNAID<>0,PO.KATEGORIJA,K.KATEGORIJA)KATEGORIJA "
						: ",0 KATEGORIJA ")
				+ " FROM predrac AS P"
				+ " LEFT OUTER JOIN predracs AS PS ON P.ID=PS.PREDRACID"
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID"
				+ " LEFT OUTER JOIN poslovna AS PO ON P.POSLOVNAID=PO.ID"
				+ " LEFT OUTER JOIN vrsta AS VR ON P.VRPROM=VR.VRSTA "
				+ ((ideOpisRezervacije) ? " LEFT OUTER JOIN opis_rez AS OP ON P.ID=-OP.PROMETID"
						: "")
				+ " LEFT OUTER JOIN skla as S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN lager as L ON L.SKLAID=P.SKLAID "
				+ ((Opcije.viseGodina) ? " AND L.GODINA=P.GODINA" : "")
				+ " AND L.NOMENID=PS.NOMENID" + " WHERE P.SKLAID=?"
				+ " AND P.ID IN " + dokumentiUslov
				+ " GROUP BY PS.NOMENID, PS.MALCEN HAVING KOLSUM>0 "
				+ " ORDER BY PS.RBR LIMIT 18446744073709551615)T ORDER BY RBR";
		// PK set: amounts are multiplied by -KOEF, so it keeps exactly the articles whose weighted
		// sum is negative. Example: KOL 5 with KOEF -1 gives -5 and is dropped from the normal
		// set, but gives 5 and is kept here.
		CursorTableModel zbirniRacunPK = DataCollector.vratiKursorZa(
				sqlPredracunPK, params);

		// Example: with brojDana 15, valuta is dpo plus 15 × 86,400,000 ms. Using 24L keeps the
		// multiplication in long arithmetic.
		valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);

		// RZ
		if (vrprom.equalsIgnoreCase("RZ") || povrati) {
			// For each RZ article, reads lager.KOLREZ for the storage, article and (optionally)
			// year, then writes it back reduced by the summed quantity. Example: KOLREZ 10 and KOL
			// 3 give 7; a missing lager row counts as 0, giving -3.
			for (int i = 0; i < zbirniRacunRZ.getRowCount(); i++) {
				dodajUslov("SKLAID", zbirniRacunRZ.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", zbirniRacunRZ.getIntAtCol(i, "NOMENID"));
				CursorTableModel rsLager = readTab("lager");
				double lager_kolrez = (!rsLager.isEmpty()) ? rsLager
						.getDoubleAtCol("KOLREZ") : 0;

				// The keys are set again before the write, because the readTab above used the
				// previous set.
				dodajUslov("SKLAID", zbirniRacunRZ.getIntAtCol(i, "SKLAID"));
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("NOMENID", zbirniRacunRZ.getIntAtCol(i, "NOMENID"));
				dodajUpis("KOLREZ", lager_kolrez
						- zbirniRacunRZ.getDoubleAtCol(i, "KOL"));
				insertTab("lager");
			}
		}

		// find the first available Booking number for IZ
		int izBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP,
				radioGotovina.isSelected() ? "GR" : ((vrprom
						.equalsIgnoreCase("PK")) ? vrprom : "IZ"), 0);
		// find the first available Booking number for PK
		int pkBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP, "PK",
				0);
		// find the first available Booking number for GR
		int grBrojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidMP, "GR",
				0);
		// query and insert records
		int prometid = 0;
		// Rows are booked only when Veleprodaja, Gotovina or Žirala is selected; with only
		// Maloprodaja or Prenos selected, the loop writes nothing for the normal set.
		for (int i = 0; i < zbirniRacun.getRowCount(); i++) {
			if (radioVeleprodaja.isSelected() || radioGotovina.isSelected()
					|| radioZirala.isSelected()) {
				// Procedure.cenaNomen runs first for each article, because pom_prodajna_cena and
				// pom_nabavna_cena are read afterwards as that article's prices for NABCEN,
				// NOMENCEN and the nivelacija check.
				Procedure.cenaNomen(zbirniRacun.getIntAtCol(i, "NOMENID"),
						sklaidVP, godina, "V");
				if (kupacId != 0) {
					// Repricing with a kupacId discount on VAT-inclusive values. Example: MALCEN
					// 100 and popust 10 give 90; with KOL 3, IZNMALD is 270; with NABCEN 60, IZND
					// is 180; with PDV 20, IZPDV is 270×20/120 = 45; IZNRAZD is 270−180−45 = 45.
					double popust = kupacPopust(
							zbirniRacun.getIntAtCol(i, "NOMENID"),
							Procedure.pom_prodajna_cena,
							Procedure.pom_nabavna_cena);
					zbirniRacun.setValueAt(popust, i, "REDRABAT");
					zbirniRacun.setValueAt(Procedure.pom_nabavna_cena, i,
							"NABCEN");
					zbirniRacun.setValueAt(
							NumberUtil.round(zbirniRacun
									.getDoubleAtCol(i, "MALCEN")
									* (1 - popust / 100), 2), i, "MALCEN");
					zbirniRacun.setValueAt(
							NumberUtil.round(zbirniRacun
									.getDoubleAtCol(i, "MALCEN")
									* zbirniRacun.getDoubleAtCol(i, "KOL"), 2),
							i, "IZNMALD");
					zbirniRacun.setValueAt(
							NumberUtil.round(zbirniRacun
									.getDoubleAtCol(i, "NABCEN")
									* zbirniRacun.getDoubleAtCol(i, "KOL"), 2),
							i, "IZND");
					zbirniRacun.setValueAt(new Integer(0), i, "IZNOSRAB");
					zbirniRacun
							.setValueAt(
									NumberUtil.round(
											zbirniRacun
													.getDoubleAtCol(i, "IZNMALD")
													* zbirniRacun
															.getDoubleAtCol(i,
																	"PDV")
													/ (100 + zbirniRacun
															.getDoubleAtCol(i,
																	"PDV")), 2),
									i, "IZPDV");
					zbirniRacun.setValueAt(NumberUtil
							.round(zbirniRacun.getDoubleAtCol(i, "IZNMALD")
									- zbirniRacun.getDoubleAtCol(i, "IZND")
									- zbirniRacun.getDoubleAtCol(i, "IZPDV"), 2),
							i, "IZNRAZD");
				}
				// Per-article rabat with VAT added on top of the discounted amount. Example:
				// IZNMALD 200 and rabat 5 give IZNOSRAB 10; with PDV 20, IZPDV is 190×20/100 = 38;
				// with IZND 150, IZNRAZD is 50.
				if (Dodatak.bracaLazic()) {
					double rabat = artikalRabat(
							zbirniRacun.getIntAtCol(i, "NOMENID"),
							zbirniRacun.getIntAtCol(i, "KOMTID"),
							zbirniRacun.getIntAtCol(i, "KATEGORIJA"));
					zbirniRacun.setValueAt(rabat, i, "REDRABAT");
					zbirniRacun.setValueAt(rabat, i, "RABVEL");
					zbirniRacun.setValueAt(Procedure.pom_nabavna_cena, i,
							"NABCEN");
					zbirniRacun.setValueAt(zbirniRacun
							.getDoubleAtCol(i, "IZNMALD")
							* rabat
							/ 100, i, "IZNOSRAB");
					zbirniRacun
							.setValueAt(
									NumberUtil.round(
											(zbirniRacun
													.getDoubleAtCol(i, "IZNMALD") - zbirniRacun
													.getDoubleAtCol(i,
															"IZNOSRAB"))
													* zbirniRacun
															.getDoubleAtCol(i,
																	"PDV") / 100,
											4), i, "IZPDV");
					zbirniRacun.setValueAt(NumberUtil.round(zbirniRacun
							.getDoubleAtCol(i, "IZNMALD")
							- zbirniRacun.getDoubleAtCol(i, "IZND"), 2), i,
							"IZNRAZD");
				}

				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				// Header type: GR for Gotovina, otherwise PK when vrprom is PK, and IZ in every
				// other case. The number is grBrojDokumenta for Gotovina and izBrojDokumenta
				// otherwise.
				dodajUslov(
						"VRPROM",
						radioGotovina.isSelected() ? "GR"
								: ((vrprom.equalsIgnoreCase("PK")) ? vrprom
										: "IZ"));
				dodajUslov("DOK", (radioGotovina.isSelected()) ? grBrojDokumenta
						: izBrojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("DPO", dpo);
				dodajUpis("DPOR", dpo);
				dodajUpis("VALUTA", valuta);
				dodajUpis("SMJENA", 1);
				dodajUpis("G_R", (radioGotovina.isSelected()) ? "G" : "R");
				dodajUpis("KOMTID", zbirniRacun.getIntAtCol(i, "KOMTID"));
				if (Dodatak.bracaLazic())
					dodajUpis("POSLOVNAID",
							zbirniRacun.getIntAtCol(i, "POSLOVNAID"));
				dodajUpis("RACUN", zbirniRacun.getStringAtCol(i, "DOK"));
				dodajUpis("OPIS", zbirniRacun.getStringAtCol(i, "OPIS"));
				dodajUpis("PDV_DOD", zbirniRacun.getStringAtCol(i, "PDV_DOD"));
				dodajUpis("SIFRAP", predracid);
				// Every row writes a header with the same keys, so all lines of this set share one
				// SKLAID/VRPROM/DOK/PRSID header; a failed write stops the whole booking.
				boolean result = insertTab("promet");
				if (!result) {
					return;
				}

				// The header ID is looked up only once, after the first row's header write, and
				// reused as PROMETID for every later line. Any NAPOMENA goes into opis_rez only
				// with that first row.
				if (prometid == 0) {
					dodajUslov("SKLAID", sklaidVP);
					if (Opcije.viseGodina)
						dodajUslov("GODINA", godina);
					dodajUslov("VRPROM", radioGotovina.isSelected() ? "GR"
							: ((vrprom.equalsIgnoreCase("PK")) ? vrprom : "IZ"));
					dodajUslov("DOK",
							(radioGotovina.isSelected()) ? grBrojDokumenta
									: izBrojDokumenta);
					dodajUslov("PRSID", 0);
					CursorTableModel rs = findCol("promet", "ID");
					prometid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
					if (ideOpisRezervacije
							&& (zbirniRacun.getStringAtCol(i, "NAPOMENA")
									.trim().length() > 0)) {
						dodajUslov("PROMETID", prometid);
						dodajUpis("OPIS",
								zbirniRacun.getStringAtCol(i, "NAPOMENA"));
						insertTab("opis_rez");
					}
				}

				// A non-blank OPIS of a row is stored in opis under the shared header.
				if (zbirniRacun.getStringAtCol(i, "OPIS").trim().length() > 0) {
					dodajUslov("PROMETID", prometid);
					dodajUpis("OPIS1", zbirniRacun.getStringAtCol(i, "OPIS"));
					insertTab("opis");
				}

				// Lines are keyed by the shared header ID and the loop position, so RBR runs from
				// 1 in zbirniRacun row order.
				dodajUslov("PROMETID", prometid);
				dodajUslov("RBR", i + 1);
				dodajUpis("NOMENID", zbirniRacun.getIntAtCol(i, "NOMENID"));
				dodajUpis("SERIJA", zbirniRacun.getStringAtCol(i, "SERIJA"));
				dodajUpis("KOL", zbirniRacun.getDoubleAtCol(i, "KOL"));
				dodajUpis("FAKTCEN", zbirniRacun.getDoubleAtCol(i, "NABCEN"));
				dodajUpis("IZNFAKT", zbirniRacun.getDoubleAtCol(i, "IZND"));
				// With a kupacId the discount goes to POPUST; otherwise the three separate
				// discount columns are copied from the aggregated row.
				if (kupacId != 0) {
					dodajUpis("POPUST", zbirniRacun.getDoubleAtCol(i, "REDRABAT"));
				} else {
					dodajUpis("RABVEL", zbirniRacun.getDoubleAtCol(i, "RABVEL"));
					dodajUpis("AKC_RABAT",
							zbirniRacun.getDoubleAtCol(i, "AKC_RABAT"));
					dodajUpis("REDRABAT",
							zbirniRacun.getDoubleAtCol(i, "REDRABAT"));
				}
				dodajUpis("IZNOSRAB", zbirniRacun.getDoubleAtCol(i, "IZNOSRAB"));
				dodajUpis("RAZCEN", zbirniRacun.getDoubleAtCol(i, "RAZCEN"));
				dodajUpis("IZNRAZD", zbirniRacun.getDoubleAtCol(i, "IZNRAZD"));
				dodajUpis("MALCEN", zbirniRacun.getDoubleAtCol(i, "MALCEN"));
				dodajUpis("IZNMALD", zbirniRacun.getDoubleAtCol(i, "IZNMALD"));
				dodajUpis("NABCEN", zbirniRacun.getDoubleAtCol(i, "NABCEN"));
				dodajUpis("IZND", zbirniRacun.getDoubleAtCol(i, "IZND"));
				dodajUpis("POREZID", zbirniRacun.getIntAtCol(i, "POREZID"));
				dodajUpis("PDV", zbirniRacun.getDoubleAtCol(i, "PDV"));
				dodajUpis("IZPDV", zbirniRacun.getDoubleAtCol(i, "IZPDV"));
				dodajUpis("UKALKMARZA",
						zbirniRacun.getDoubleAtCol(i, "UKALKMARZA"));
				dodajUpis("NOMENCEN", Procedure.pom_prodajna_cena);
				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
				insertTab("promets");

				// A nivelacija is written only when Opcije.ni_izlaz is on, the booked MALCEN
				// differs from the price cenaNomen left, kupacId is 0, and the ZBIRNO_KNJIZENJE_RZ
				// option is off.
				if (Opcije.ni_izlaz
						&& (zbirniRacun.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena)
						&& (kupacId == 0)
						&& !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
					automatskaNivelacija(izBrojDokumenta,
							zbirniRacun.getIntAtCol(i, "RBR"),
							zbirniRacun.getIntAtCol(i, "NOMENID"),
							Procedure.pom_prodajna_cena,
							zbirniRacun.getDoubleAtCol(i, "MALCEN"),
							zbirniRacun.getDoubleAtCol(i, "KOL"),
							zbirniRacun.getIntAtCol(i, "POREZID"));
			}
		}
		// Reset so the PK loop looks up its own header ID instead of reusing the IZ/GR one.
		prometid = 0;
		// Books the PK set as a separate PK document numbered pkBrojDokumenta. Its per-row pricing
		// and line writes follow the normal loop but do not depend on the radio buttons.
		for (int i = 0; i < zbirniRacunPK.getRowCount(); i++) {
			Procedure.cenaNomen(zbirniRacunPK.getIntAtCol(i, "NOMENID"),
					sklaidVP, godina, "V");
			if (kupacId != 0) {
				double popust = kupacPopust(
						zbirniRacunPK.getIntAtCol(i, "NOMENID"),
						Procedure.pom_prodajna_cena,
						Procedure.pom_nabavna_cena);
				zbirniRacunPK.setValueAt(popust, i, "REDRABAT");
				zbirniRacunPK.setValueAt(Procedure.pom_nabavna_cena, i,
						"NABCEN");
				zbirniRacunPK.setValueAt(NumberUtil.round(
						zbirniRacunPK.getDoubleAtCol(i, "MALCEN")
								* (1 - popust / 100), 2), i, "MALCEN");
				zbirniRacunPK.setValueAt(
						NumberUtil.round(
								zbirniRacunPK.getDoubleAtCol(i, "MALCEN")
										* zbirniRacunPK.getDoubleAtCol(i, "KOL"),
								2), i, "IZNMALD");
				zbirniRacunPK.setValueAt(
						NumberUtil.round(
								zbirniRacunPK.getDoubleAtCol(i, "NABCEN")
										* zbirniRacunPK.getDoubleAtCol(i, "KOL"),
								2), i, "IZND");
				zbirniRacunPK.setValueAt(new Integer(0), i, "IZNOSRAB");
				zbirniRacunPK
						.setValueAt(
								NumberUtil
										.round(zbirniRacunPK
												.getDoubleAtCol(i, "IZNMALD")
												* zbirniRacunPK.getDoubleAtCol(
														i, "PDV")
												/ (100 + zbirniRacunPK
														.getDoubleAtCol(i, "PDV")),
														2), i, "IZPDV");
				zbirniRacunPK.setValueAt(NumberUtil.round(zbirniRacunPK
						.getDoubleAtCol(i, "IZNMALD")
						- zbirniRacunPK.getDoubleAtCol(i, "IZND")
						- zbirniRacunPK.getDoubleAtCol(i, "IZPDV"), 2), i,
						"IZNRAZD");
			}
			if (Dodatak.bracaLazic()) {
				double rabat = artikalRabat(
						zbirniRacunPK.getIntAtCol(i, "NOMENID"),
						zbirniRacunPK.getIntAtCol(i, "KOMTID"),
						zbirniRacunPK.getIntAtCol(i, "KATEGORIJA"));
				zbirniRacunPK.setValueAt(rabat, i, "REDRABAT");
				zbirniRacunPK.setValueAt(rabat, i, "RABVEL");
				zbirniRacunPK.setValueAt(Procedure.pom_nabavna_cena, i,
						"NABCEN");
				zbirniRacunPK.setValueAt(zbirniRacunPK
						.getDoubleAtCol(i, "IZNMALD")
						* rabat
						/ 100, i, "IZNOSRAB");
				zbirniRacunPK
						.setValueAt(
								NumberUtil.round(
										(zbirniRacunPK.getDoubleAtCol(i,
												"IZNMALD") - zbirniRacunPK
												.getDoubleAtCol(i, "IZNOSRAB"))
												* zbirniRacunPK.getDoubleAtCol(
														i, "PDV") / 100, 4), i,
										"IZPDV");
				zbirniRacunPK.setValueAt(NumberUtil.round(zbirniRacunPK
						.getDoubleAtCol(i, "IZNMALD")
						- zbirniRacunPK.getDoubleAtCol(i, "IZND"), 2), i,
						"IZNRAZD");
			}

			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "PK");
			dodajUslov("DOK", pkBrojDokumenta);
			dodajUslov("PRSID", 0);
			dodajUpis("DPO", dpo);
			dodajUpis("DPOR", dpo);
			dodajUpis("VALUTA", valuta);
			dodajUpis("SMJENA", 1);
			dodajUpis("KOMTID", zbirniRacunPK.getIntAtCol(i, "KOMTID"));
			if (Dodatak.bracaLazic())
				dodajUpis("POSLOVNAID",
						zbirniRacunPK.getIntAtCol(i, "POSLOVNAID"));
			dodajUpis("RACUN", zbirniRacunPK.getStringAtCol(i, "DOK"));
			dodajUpis("OPIS", zbirniRacunPK.getStringAtCol(i, "OPIS"));
			dodajUpis("PDV_DOD", zbirniRacunPK.getStringAtCol(i, "PDV_DOD"));
			dodajUpis("SIFRAP", predracid);
			boolean result = insertTab("promet");
			if (!result) {
				return;
			}

			// As in the first loop, the PK header ID is looked up after the first row and reused
			// for the remaining lines.
			if (prometid == 0) {
				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "PK");
				dodajUslov("DOK", pkBrojDokumenta);
				dodajUslov("PRSID", 0);
				CursorTableModel rs = findCol("promet", "ID");
				prometid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
				if (ideOpisRezervacije
						&& (zbirniRacunPK.getStringAtCol(i, "NAPOMENA").trim()
								.length() > 0)) {
					dodajUslov("PROMETID", prometid);
					dodajUpis("OPIS",
							zbirniRacunPK.getStringAtCol(i, "NAPOMENA"));
					insertTab("opis_rez");
				}
			}

			if (zbirniRacunPK.getStringAtCol(i, "OPIS").trim().length() > 0) {
				dodajUslov("PROMETID", prometid);
				dodajUpis("OPIS1", zbirniRacunPK.getStringAtCol(i, "OPIS"));
				insertTab("opis");
			}

			dodajUslov("PROMETID", prometid);
			dodajUslov("RBR", i + 1);
			dodajUpis("NOMENID", zbirniRacunPK.getIntAtCol(i, "NOMENID"));
			dodajUpis("SERIJA", zbirniRacunPK.getStringAtCol(i, "SERIJA"));
			dodajUpis("KOL", zbirniRacunPK.getDoubleAtCol(i, "KOL"));
			dodajUpis("FAKTCEN", zbirniRacunPK.getDoubleAtCol(i, "NABCEN"));
			dodajUpis("IZNFAKT", zbirniRacunPK.getDoubleAtCol(i, "IZND"));
			if (kupacId != 0) {
				dodajUpis("POPUST", zbirniRacunPK.getDoubleAtCol(i, "REDRABAT"));
			} else {
				dodajUpis("RABVEL", zbirniRacunPK.getDoubleAtCol(i, "RABVEL"));
				dodajUpis("AKC_RABAT",
						zbirniRacunPK.getDoubleAtCol(i, "AKC_RABAT"));
				dodajUpis("REDRABAT",
						zbirniRacunPK.getDoubleAtCol(i, "REDRABAT"));
			}
			dodajUpis("IZNOSRAB", zbirniRacunPK.getDoubleAtCol(i, "IZNOSRAB"));
			dodajUpis("RAZCEN", zbirniRacunPK.getDoubleAtCol(i, "RAZCEN"));
			dodajUpis("IZNRAZD", zbirniRacunPK.getDoubleAtCol(i, "IZNRAZD"));
			dodajUpis("MALCEN", zbirniRacunPK.getDoubleAtCol(i, "MALCEN"));
			dodajUpis("IZNMALD", zbirniRacunPK.getDoubleAtCol(i, "IZNMALD"));
			dodajUpis("NABCEN", zbirniRacunPK.getDoubleAtCol(i, "NABCEN"));
			dodajUpis("IZND", zbirniRacunPK.getDoubleAtCol(i, "IZND"));
			dodajUpis("POREZID", zbirniRacunPK.getIntAtCol(i, "POREZID"));
			dodajUpis("PDV", zbirniRacunPK.getDoubleAtCol(i, "PDV"));
			dodajUpis("IZPDV", zbirniRacunPK.getDoubleAtCol(i, "IZPDV"));
			dodajUpis("UKALKMARZA",
					zbirniRacunPK.getDoubleAtCol(i, "UKALKMARZA"));
			dodajUpis("NOMENCEN", Procedure.pom_prodajna_cena);
			dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			insertTab("promets");

			if (Opcije.ni_izlaz
					&& (zbirniRacunPK.getDoubleAtCol(i, "MALCEN") != Procedure.pom_prodajna_cena)
					&& (kupacId == 0)
					&& !Opcija.ukljuceno(Opcija.ZBIRNO_KNJIZENJE_RZ))
				automatskaNivelacija(izBrojDokumenta,
						zbirniRacunPK.getIntAtCol(i, "RBR"),
						zbirniRacunPK.getIntAtCol(i, "NOMENID"),
						Procedure.pom_prodajna_cena,
						zbirniRacunPK.getDoubleAtCol(i, "MALCEN"),
						zbirniRacunPK.getDoubleAtCol(i, "KOL"),
						zbirniRacunPK.getIntAtCol(i, "POREZID"));
		}

		// A fresh parameter list is needed, because dodajDokumente appends the IDs again after the
		// leading values.
		params = new ArrayList<Object>();
		params.add(sklaidVP);
		String sql = "";

		// RZ documents among the selection are switched to vrprom 'IT'.
		sql = "update predrac set vrprom='IT' WHERE SKLAID=? AND vrprom='RZ' AND ID IN "
				+ dodajDokumente(params);
		DataDoCode.izvrsiKod(sql, params);

		params = new ArrayList<Object>();
		params.add(izBrojDokumenta);
		params.add(sklaidVP);

		// Every selected document that is not RZ gets izBrojDokumenta as brfisk; the parameters
		// are ordered to match brfisk=?, SKLAID=? and then the IN list.
		sql = "update predrac set brfisk=? WHERE SKLAID=? AND vrprom<>'RZ' AND ID IN "
				+ dodajDokumente(params);
		DataDoCode.izvrsiKod(sql, params);

		// A follow-up frame opens only if something was booked. Veleprodaja opens PrometIzlaz unless
		// Gotovina (booked as GR) is chosen, and every other choice opens PrometKasa with R or G.
		if (zbirniRacun.getRowCount() > 0 || zbirniRacunPK.getRowCount() > 0) {
			if (radioVeleprodaja.isSelected()
					&& !radioGotovina.isSelected()) {
				application.showFrame(new PrometIzlaz(application,
						sifraSkladista, godina,
						(vrprom.equalsIgnoreCase("PK")) ? vrprom : "IZ",
						(vrprom.equalsIgnoreCase("PK")) ? pkBrojDokumenta
								: izBrojDokumenta));
			} else {
				// The storage argument is the same fixed ID used for sklaidMP under the
				// trigma/trigema flags, otherwise sifraSkladista. Žirala passes izBrojDokumenta
				// and the other choices pass grBrojDokumenta.
				PrometKasa form1 = new PrometKasa(
						application,
						1,
						dpo,
						(Dodatak.trigema() || Dodatak.trigma()) ? (Opcije.verzija
								.equalsIgnoreCase("S") ? 7 : 2) : sifraSkladista,
								godina, radioZirala.isSelected() ? "R" : "G",
										radioZirala.isSelected() ? izBrojDokumenta
												: grBrojDokumenta);
				application.showFrame(form1);
			}
		}

		// Reached only when every promet header insert succeeded; earlier returns keep the frame
		// open.
		dispose();
	}

	/**
	 * Writes a nivelacija (NI) line for one booked article whose sale price aMalcen differs from
	 * the list price aStara. It returns false only when the NI header insert fails; equal prices
	 * or a zero quantity skip all writes and return true.
	 */
	protected boolean automatskaNivelacija(int aIzBrojDokumenta, int aRbr,
			int aNomenid, double aStara, double aMalcen, double aKol,
			int aPorezid) {

		// Calls cenaNomen for the article again, so the Procedure price values correspond to
		// aNomenid after this method.
		Procedure.cenaNomen(aNomenid, sklaidVP, godina, "V");

		double ni_stara = aStara;
		if ((aMalcen != ni_stara) && (aKol != 0)) {
			double ni_razlika = aMalcen - ni_stara;
			double ni_kol = aKol;
			double ni_nabcen = aMalcen;
			int ni_brojDokumenta = vrprom.hashCode() * 1000 + aIzBrojDokumenta;
			// NI_DOK in zaglavlje za IZ record
			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "IZ");
			dodajUslov("DOK", aIzBrojDokumenta);
			dodajUslov("PRSID", 0);
			// An IZ header that already carries an NI_DOK reuses that NI document number;
			// otherwise the next free NI number for sklaidVP is taken.
			CursorTableModel rs = findCol("promet", "NI_DOK");
			int ni_dok = (!rs.isEmpty()) ? rs.getIntAtCol("NI_DOK") : 0;
			if (ni_dok != 0)
				ni_brojDokumenta = ni_dok;
			else
				ni_brojDokumenta = Procedure.prviSlobodanBroj(godina, sklaidVP,
						"NI", 0);

			// Example: aStara 100, aMalcen 90 and aKol 3 give ni_razlika −10 and ni_iznos_razlike
			// −30, written to both IZNMALD and IZND with PDV and IZPDV at 0.
			double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
			double ni_izpdv = 0;
			double ni_pdv = 0;
			// NI records
			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", 0);
			// A null dpo is replaced by a fixed date parsed from text before the header is
			// written.
			dodajUpis("DPO", (dpo == null) ? Util.strToDate("01.01.0001") : dpo);
			boolean result = insertTab("promet");
			if (!result) {
				return false;
			}

			dodajUslov("SKLAID", sklaidVP);
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);
			dodajUslov("VRPROM", "NI");
			dodajUslov("DOK", ni_brojDokumenta);
			dodajUslov("PRSID", 0);
			// The NI header ID is read back after the insert and used as PROMETID for the line,
			// which takes the booked line's RBR.
			rs = findCol("promet", "ID");
			int promid_niv = rs.getIntAtCol("ID");
			dodajUslov("PROMETID", promid_niv);
			dodajUslov("RBR", aRbr);
			dodajUpis("NOMENID", aNomenid);
			dodajUpis("KOL", ni_kol);
			dodajUpis("STARA", ni_stara);
			dodajUpis("NABCEN", ni_nabcen);
			dodajUpis("MALCEN", ni_razlika);
			dodajUpis("IZNMALD", ni_iznos_razlike);
			dodajUpis("IZND", ni_iznos_razlike);
			dodajUpis("POREZID", aPorezid);
			dodajUpis("PDV", ni_pdv);
			dodajUpis("IZPDV", ni_izpdv);
			result = insertTab("promets");

			// NI_DOK in zaglavlje za IZ record
			if (ni_brojDokumenta != ni_dok) {
				dodajUslov("SKLAID", sklaidVP);
				if (Opcije.viseGodina)
					dodajUslov("GODINA", godina);
				dodajUslov("VRPROM", "IZ");
				dodajUslov("DOK", aIzBrojDokumenta);
				dodajUslov("PRSID", 0);
				dodajUpis("NI_DOK", ni_brojDokumenta);
				result = insertTab("promet");
			}
		}

		return true;
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	public void naEkran() {
	}

	/**
	 * This frame has no record of its own, so the base-class read, save and delete hooks do
	 * nothing and report false.
	 */
	@Override
	public boolean citanje() {
		return false;
	}

	public boolean upis() {
		return false;
	}

	public boolean brisanje() {
		return false;
	}

	@Override
	public void saEkrana() {
	}

	/**
	 * Returns the discount percentage for one article when kupacId has any kupac_rabat row,
	 * otherwise 0. The SQL takes REDRABAT from the most specific match: article first, then
	 * brand+group+subgroup+OPISN, brand+group+subgroup, brand+group, brand only, and finally 0.
	 */
	double kupacPopust(int aNomenid, double aMalcen, double aNabcen) {
		double popust = 0;
		dodajUslov("KUPACID", kupacId);
		CursorTableModel rs = findCol("kupac_rabat", "KUPACID");

		if (!rs.isEmpty()) {// ako se nađe
			// Five kupacId values fill the KA to KBGPO joins in order, followed by sklaidMP for
			// C.SKLAID, the optional year and the article ID, matching the placeholder order in
			// the SQL.
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(kupacId);
			params.add(sklaidMP);
			if (Opcije.viseGodina)
				params.add(godina);
			params.add(aNomenid);
			String sql_uslovi = "SELECT  IF(KA.CIJENA<>0,KA.CIJENA,C.PRODCENA)MALCEN,COALESCE(KA.CIJENA,0) AS PROVJERA_CIJENE, COALESCE(KA.PROCENAT,COALESCE(KBGPO.PROCENAT,COALESCE(KBGP.PROCENAT,COALESCE(KBG.PROCENAT,COALESCE(KB.PROCENAT,0),0),0),0))REDRABAT, COALESCE(AKA.PROCENAT,COALESCE(AKBGPO.PROCENAT,COALESCE(AKBGP.PROCENAT,COALESCE(AKBG.PROCENAT,COALESCE(AKB.PROCENAT,0),0),0),0))AKC_RABAT  FROM cenovnik C  LEFT OUTER JOIN nomen N ON C.NOMENID=N.ID  LEFT OUTER JOIN kupac_rabat KA ON  KA.SKLAID=C.SKLAID AND KA.KUPACID=?  AND  N.ID=KA.NOMENID LEFT OUTER JOIN kupac_rabat KB ON  KB.SKLAID=C.SKLAID AND KB.KUPACID=?  AND  N.BREND=KB.BREND AND KB.GRUPAID=0 AND KB.PODGRUPAID=0 AND KB.OPISN=0 AND KB.NOMENID=0 LEFT OUTER JOIN kupac_rabat KBG ON  KBG.SKLAID=C.SKLAID AND KBG.KUPACID=? AND  N.BREND=KBG.BREND AND KBG.GRUPAID=N.GRUPAID AND KBG.PODGRUPAID=0 AND KBG.OPISN=0 AND KBG.NOMENID=0 LEFT OUTER JOIN kupac_rabat KBGP ON  KBGP.SKLAID=C.SKLAID AND KBGP.KUPACID=? AND  N.BREND=KBGP.BREND AND KBGP.GRUPAID=N.GRUPAID AND KBGP.PODGRUPAID=N.PODGRUPAID AND KBGP.OPISN=0 AND KBGP.NOMENID=0 LEFT OUTER JOIN kupac_rabat KBGPO ON  KBGPO.SKLAID=C.SKLAID AND KBGPO.KUPACID=?  AND  N.BREND=KBGPO.BREND AND KBGPO.GRUPAID=N.GRUPAID AND KBGPO.PODGRUPAID=N.PODGRUPAID AND KBGPO.OPISN=N.OPISN AND KBGPO.NOMENID=0 LEFT OUTER JOIN kupac_rabat AKA ON  AKA.SKLAID=C.SKLAID AND AKA.KUPACID=0  AND  N.ID=AKA.NOMENID LEFT OUTER JOIN kupac_rabat AKB ON  AKB.SKLAID=C.SKLAID AND AKB.KUPACID=0  AND  N.BREND=AKB.BREND AND AKB.GRUPAID=0 AND AKB.PODGRUPAID=0 AND AKB.OPISN=0 AND AKB.NOMENID=0 LEFT OUTER JOIN kupac_rabat AKBG ON  AKBG.SKLAID=C.SKLAID AND AKBG.KUPACID=0 AND  N.BREND=AKBG.BREND AND AKBG.GRUPAID=N.GRUPAID AND AKBG.PODGRUPAID=0 AND AKBG.OPISN=0 AND AKBG.NOMENID=0 LEFT OUTER JOIN kupac_rabat AKBGP ON  AKBGP.SKLAID=C.SKLAID AND AKBGP.KUPACID=0  AND  N.BREND=AKBGP.BREND AND AKBGP.GRUPAID=N.GRUPAID AND AKBGP.PODGRUPAID=N.PODGRUPAID AND AKBGP.OPISN=0 AND AKBGP.NOMENID=0 LEFT OUTER JOIN kupac_rabat AKBGPO ON  AKBGPO.SKLAID=C.SKLAID AND AKBGPO.KUPACID=0  AND  N.BREND=AKBGPO.BREND AND AKBGPO.GRUPAID=N.GRUPAID AND AKBGPO.PODGRUPAID=N.PODGRUPAID AND AKBGPO.OPISN=N.OPISN AND AKBGPO.NOMENID=0 WHERE C.SKLAID=? "
					+ ((Opcije.viseGodina) ? " and C.GODINA=? " : "")
					+ " and N.ID=?";
			CursorTableModel c_uslovi = DataCollector.vratiKursorZa(sql_uslovi,
					params);
			// Only a positive REDRABAT is used; no price-list row, or a zero or negative
			// percentage, gives 0.
			popust = (!c_uslovi.isEmpty() && c_uslovi
					.getDoubleAtCol("REDRABAT") > 0) ? c_uslovi
							.getDoubleAtCol("REDRABAT") : 0;

			// Under the servis_djurdjic flag and one specific barKupac value, the discount becomes
			// 10 when ((aMalcen/1.17 − aNabcen)×100)/aMalcen exceeds 20, replacing the value found
			// above.
			if (Dodatak.servis_djurdjic()
					&& barKupac.equalsIgnoreCase("1230000000000002")
					&& (((aMalcen / 1.17 - aNabcen) * 100) / aMalcen) > 20.00)
				popust = 10;

			return popust;
		} else {
			return popust;
		}
	}

	/**
	 * Turns izabraniDokumenti into a placeholder list and appends the IDs to aParams. Example:
	 * "(12, 15)" becomes "(?,?)" with 12 and 15 added after whatever aParams already holds. An
	 * empty list still yields "(?)" with one parameter.
	 */
	private String dodajDokumente(ArrayList<Object> aParams) {
		String lista = izabraniDokumenti.trim();
		if (lista.startsWith("("))
			lista = lista.substring(1);
		if (lista.endsWith(")"))
			lista = lista.substring(0, lista.length() - 1);
		String[] ids = lista.split(",");
		StringBuilder uslov = new StringBuilder("(");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				uslov.append(",");
			uslov.append("?");
			// Each piece is trimmed and converted by NumberUtil.strToIntDef with default 0.
			aParams.add(NumberUtil.strToIntDef(ids[i].trim(), 0));
		}
		return uslov.append(")").toString();
	}

	/**
	 * Looks up a rabat for the article by komt_rabat_artikal on KOMTID first, and falls back to
	 * kat_rabat_artikal on KATEGORIJA. When neither table has a row, the result is 0.
	 */
	double artikalRabat(int aNomenid, int aKomtid, int aKategorija) {
		double rabat = 0;
		dodajUslov("KOMTID", aKomtid);
		dodajUslov("NOMENID", aNomenid);
		CursorTableModel rs = findCol("komt_rabat_artikal", "RABAT");

		if (!rs.isEmpty()) {
			rabat = rs.getDoubleAtCol("RABAT");
		} else {
			dodajUslov("KATEGORIJA", aKategorija);
			dodajUslov("NOMENID", aNomenid);
			rs = findCol("kat_rabat_artikal", "RABAT");
			if (!rs.isEmpty())
				rabat = rs.getDoubleAtCol("RABAT");
		}

		return rabat;
	}
}
