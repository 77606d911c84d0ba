/*
 * Builds a filter form for a price list of warehouse stock by product group and subgroup, runs a
 * stock query built from those filters and hands the rows to a report. Input flows from the text
 * fields through saEkrana into plain fields. unosIspravanDo then checks them in field order and
 * resolves the warehouse, manufacturer, group, subgroup and article codes into the database IDs
 * held in sklaid, komtid, grupaid, podgrupaid and sifranOd/sifranDo. printPressed reruns that full
 * check first, then builds SQL text and a positional parameter list that must stay in step, fills
 * the grid through configureTable and prepares the chosen report.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajLagerCjenovnikPoGrupiPodgrupi extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	/**
	 * Bar code or article code typed as the lower bound of the article range; the article code it
	 * resolves to appears in the read-only txtSifranOd and its name in txtSifranOdNatpis.
	 */
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	/**
	 * Upper bound of the article range, resolved the same way into txtSifranDo and
	 * txtSifranDoNatpis.
	 */
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifraPr, txtSifraPrNatpis, txtSifranDoNatpis, txtNaziv;
	private JTextField txtSifraGrupe, txtSifraGrupeNatpis, txtSifraPodgrupe, txtSifraPodgrupeNatpis;
	private JRadioButton radioSifra, radioNaziv;
	private JCheckBox chkAbc;
	private JRadioButton radioKatBrojOrder;

    private JRadioButton radioBezNula, radioSaNulama;
	private JRadioButton radioKatBroj, radioBarKod;

	private JRadioButton radioProdajne, radioNabavne, radioProsNabavne;

	/**
	 * Values copied from the form by saEkrana; zero or empty means the matching filter is not set.
	 */
	private int sifras = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private int sifraPr = 0;
	private String barDo = "";
	private String nazivartikla = "";
    private int godina = 0;
	/**
	 * sifraGrupe is the group code as typed, while grupaid and podgrupaid are the IDs resolved
	 * from the group and subgroup codes; a zero ID leaves that filter out of the query.
	 */
	private int sifraGrupe = 0, grupaid = 0, podgrupaid = 0;
	private String sifraPodgrupe = "";
	/**
	 * Resolved warehouse and manufacturer IDs; sklaid is the first query parameter and komtid
	 * binds N.SIFRAPRID.
	 */
	private int sklaid = 0, komtid = 0;

	/**
	 * Last bar codes already looked up, so unosIspravanDo queries the article table only when the
	 * typed value changes; each is reset to empty when its field is cleared.
	 */
	private String barOdStari = "", barDoStari = "";

	/**
	 * Copied from the MULTILEVEL option in the constructor; when set, the query also returns N.BOD
	 * and C.PREPORUCENO.
	 */
	boolean opcija_multilevel = false;

	// natpisi koji se prikazuju ili skrivaju zavisno od izabranog redosleda
	JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr;
	
	public IzvjestajLagerCjenovnikPoGrupiPodgrupi(Application aApp) {
		super(aApp);

		setTitle(Nazivi.Cjenovnik(false)+" po grupi/podgrupi"+(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) ? " - slika" : ""));
		// With the warehouse field as the control, unosIspravanDo only syncs field visibility with
		// the chosen sort order and returns; it uses labels built in layoutComponentsCenter, so
		// the layout must already exist here.
		unosIspravanDo(txtSifras);
        // Company year, bound as a query parameter when several years are kept and passed to the
        // article browsers.
        godina = Procedure.godina_preduzeca;

		// The grid model stays empty until the first print fills it.
		pom_kartica = new CursorTableModel();
		opcija_multilevel = Opcija.ukljuceno(Opcija.MULTILEVEL);
		pack();
	}

	/**
	 * Each field that takes a code is paired with a read-only caption that NazivPoKljucuListener
	 * fills from the named table when focus leaves; validation later treats an empty caption as an
	 * unknown code.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(60,true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(290);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtBarOd = SwingUtil.createSelectAllTextField(90,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// sklaid is still 0 here; unosIspravanDo binds the browse again with the resolved
		// warehouse ID each time this field gains focus.
		KeyListeners
				.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(60);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(200);

		txtBarDo = SwingUtil.createSelectAllTextField(90,true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners
				.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(60);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(200);

		txtSifraPr=SwingUtil.createSelectAllTextField(60,true, 4);
		txtSifraPr.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPr.setDocument(new NumberDocument(6));
		txtSifraPrNatpis=SwingUtil.createReadOnlyTextField(290);
		txtSifraPr.addFocusListener(new NazivPoKljucuListener(txtSifraPr, txtSifraPrNatpis,
				"KOMT","SIFRA","NAZIV"));
		txtSifraPr.addKeyListener(KeyListeners.browseKomt(txtSifraPr, application));

		txtNaziv = SwingUtil.createSelectAllTextField(350,true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));

		txtSifraGrupe=SwingUtil.createSelectAllTextField(60,true, 4);
		txtSifraGrupe.setDocument(new NumberDocument(6));
		txtSifraGrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraGrupeNatpis=SwingUtil.createReadOnlyTextField(290);
		txtSifraGrupe.addFocusListener(new NazivPoKljucuListener(txtSifraGrupe,
				txtSifraGrupeNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtSifraGrupe.addKeyListener(KeyListeners.browseGrupa(txtSifraGrupe, application));

		txtSifraPodgrupe=SwingUtil.createSelectAllTextField(60,true, 4);
		// The subgroup code is text, unlike the numeric group code, so saEkrana keeps it as a
		// string and stores null when it is empty.
		txtSifraPodgrupe.setDocument(new StringDocument(6));
		txtSifraPodgrupe.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPodgrupeNatpis=SwingUtil.createReadOnlyTextField(290);
		txtSifraPodgrupe.addFocusListener(new NazivPoKljucuListener(txtSifraPodgrupe,
				txtSifraPodgrupeNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtSifraPodgrupe.addKeyListener(KeyListeners.browsePodgrupa(txtSifraPodgrupe, application));
		// redosled stavki
		radioSifra = SwingUtil.createJRadioButton("Šifri artikla",
				!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Naziv artikla", false);
		chkAbc = SwingUtil.createJCheckBox("Po Abc. redosledu");
		radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioKatBrojOrder.addActionListener(this);
		// vrsta cijene
		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);
		// Source of the KATBROJ column (catalogue number or bar code), followed by whether rows
		// with zero stock are kept.
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", true);
		radioBarKod = SwingUtil.createJRadioButton("Bar_kod", false);
		radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
		radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
	}

	// OVerride metode actione performed
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		SwingUtil.setFocusTo(txtSifras, true);
	}

	/**
	 * Places the sort-order and price-kind groups in two stacked cells, with the alphabetical
	 * checkbox above them; content1 is added empty.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel content1 = createBorderPane();

		JPanel contentGlavni = createBorderPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		contentGlavni.add(content1, BorderLayout.EAST);

		JPanel contentOpcije = createGridPane(2, 1);
		

		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSifra);
		rBtns.add(radioNaziv);
		rBtns.add(radioKatBrojOrder);
		contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioProdajne);
		rBtns.add(radioNabavne);
		rBtns.add(radioProsNabavne);
		contentOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 3, 1));
		contentGlavni.add(contentOpcije, BorderLayout.WEST);

		JPanel row = createFlowPane();
		row.add(chkAbc);
		contentGlavni.add(row, BorderLayout.NORTH);

		aContainer.add(contentGlavni);

	}

	/**
	 * Each button carries a report name that printPressed receives as aReport and passes to
	 * PripremiReport. The points button appears only with the multilevel option, matching the
	 * extra columns the query then returns, and the picture reports appear only when pictures are
	 * enabled, matching the PHOTO and OPIS columns.
	 */
	protected void layoutComponentsEast(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false),
				"IzvLagerGrupaPodgrupa")));
		content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false)+" landscape",
				"IzvLagerGrupaPodgrupaLandscape")));
		if (Opcija.ukljuceno(Opcija.MULTILEVEL))
			content.add(createButton(new DoActionMreza(this, 
				Nazivi.Cjenovnik(false)+" - bodovi",
				"IzvLagerGrupaPodgrupaMulti")));
		content.add(createButton(new DoActionMreza(this, Nazivi.Cjenovnik(false)+" 2 kolone",
				"IzvLagerGrupaPodgrupa2Kolone")));
		// Small price labels use one of two report names depending on Dodatak.dragstes_za_csp().
		content.add(createButton(new DoActionMreza(this, Nazivi.Cijene(false)+" Male",
				Dodatak.dragstes_za_csp()? "Deklaracije3x4b_2dec" : "Deklaracije3x4b")));
		if (Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI)) {
			content.add(
				createButton(
					new DoActionMreza(
						this, 
						Nazivi.Cjenovnik(false)+" - Slika", 
						"IzvLagerNomenGrupaCenovnikSlika")
				)
			);
                        content.add(
				createButton(
					new DoActionMreza(
						this, 
						Nazivi.Cjenovnik(false)+" 2 kolone - Slika", 
						"IzvLagerNomenGrupaSlika2Kolone")
				)
			);
		}

		aContainer.add(content);
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// korisnici sa ovlascenjem 6 i 7 uvek dobijaju prodajne cene
		if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
			radioProdajne.setSelected(true);
		}
		// Validation runs with the pressed control, which matches none of the filter fields, so
		// the whole chain runs and every ID is refreshed before the query; on failure nothing is
		// printed.
		if (!unosIspravanDo(aControl))
			return;

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		// The warehouse row is read again for its ID, type, code and name; an unknown warehouse
		// gives ID 0, an empty type and code 0 in the parameters.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String vrsta_skladista = !rs.isEmpty()?rs.getStringAtCol("VRSTA_SKLADISTA"):"";
		// cenaw is the price caption passed to the report. The warehouse-type tests run in
		// sequence, but the last one heads an if/else chain: type P gets the average caption,
		// otherwise a Nabavne or Pros.Nabavne choice replaces any caption set above. A V warehouse
		// with Nabavne chosen therefore ends with NAB., and with Prodajne keeps VEL.
		String cenaw = "CENA";
		if (vrsta_skladista.equalsIgnoreCase("V"))
			cenaw = "VEL."+Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("W"))
			cenaw = "VEL."+Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("M"))
			cenaw = "MAL."+Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("Q"))
			cenaw = "MAL."+Nazivi.CIJENA(false);
		if (vrsta_skladista.equalsIgnoreCase("P"))
			cenaw = "PROS."+Nazivi.CIJENA(false);
		else if(radioNabavne.isSelected())
			cenaw = "NAB."+Nazivi.CIJENA(false);
		else if (radioProsNabavne.isSelected())
			cenaw = "PROS.NAB."+Nazivi.CIJENA(false);

		// Report parameters; proizvodjac is the manufacturer caption only when a manufacturer code
		// was entered, otherwise null.
		paramsMap = new HashMap();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV"): "");
		paramsMap.put("adresa_preduzeca", Procedure.adresa_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("telefon_preduzeca", Procedure.telefon_preduzeca);
		paramsMap.put("sifranod", sifranOd);
		paramsMap.put("sifrando", sifranDo);
		paramsMap.put("cenaw",cenaw);
		paramsMap.put("barkod", radioKatBroj.isSelected() ? "KATBROJ" : "BARKOD");
		paramsMap.put("proizvodjac", (sifraPr != 0 ? txtSifraPrNatpis.getText().trim() : null));

		String orderBy = "";
		String opcCena = "";

		// The tests run in order, so the alphabetical checkbox, tested last, overrides any radio
		// choice and sorts by group, subgroup and article names.
		if (radioNaziv.isSelected())
			orderBy = " order by G.SIFRA, PG.SIFRA, S.SIFRA,N.NAZIV,N.SIFRA";
		if (radioSifra.isSelected())
			orderBy = " order by G.SIFRA, PG.SIFRA, S.SIFRA,N.SIFRA ";
		if (radioKatBrojOrder.isSelected())
			orderBy = " order by G.SIFRA, PG.SIFRA, S.SIFRA,N.KATBROJ";
		if (chkAbc.isSelected())
			orderBy = " order by G.NAZIV, PG.NAZIV, S.SIFRA, N.NAZIV";
			// Not governed by the chkAbc test above, so it runs on every print. For a type P
			// warehouse, LAGCENA is the average selling price of the remaining stock, rounded to 6
			// decimals when Dodatak.pass() holds, else to the configured number of decimals or 5.
			// For example, received value 600, issued 240, received quantity 10 and issued 4 give
			// 360/6 = 60. With no remaining stock the price is 0. Other warehouses use the price
			// list selling or purchase price.
			opcCena = vrsta_skladista.equalsIgnoreCase("P")
				? "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"+
				  (Dodatak.pass()? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? (Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)) : "5"))+"),0.000000)"
				:(radioProdajne.isSelected()
				   ?"(C.PRODCENA)"
				   :"(C.NABCENA)");
		// Average purchase price overrides every choice above, type P warehouses included, using
		// the same formula on purchase values with a default of 3 decimals.
		if(radioProsNabavne.isSelected())
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"+
					  (Dodatak.pass()? "6" : (Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) ? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : "3"))+"),0.000000)";

		// Positional parameters, added in the same order and under the same conditions as the ?
		// marks in the WHERE clause below. For example, code order, a single year, a manufacturer
		// set, group ID 12, no subgroup and range 100 to 200 give [sklaid, komtid, 12, 100, 200].
		ArrayList params = new ArrayList();
		params.add(sklaid);
		if (Opcije.viseGodina)
			params.add(godina);

		if (radioSifra.isSelected() && sifraPr != 0)
			params.add( komtid);
		if (radioKatBrojOrder.isSelected() && sifraPr != 0)
			params.add( komtid);
		if (grupaid != 0)
			params.add( grupaid);
		if (podgrupaid != 0)
			params.add( podgrupaid);

		// The range applies only in code or catalogue order and only when a start code was
		// resolved; validation has then ensured sifranDo is nonzero and not below it.
		if (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected())) {
			params.add( sifranOd);
			params.add( sifranDo);
		}
		// In name order the manufacturer parameter follows the range slot, matching its place in
		// the SQL, and the name is matched as a substring with LIKE.
		if (radioNaziv.isSelected()) {
			if (sifraPr != 0)
				params.add( komtid);
			params.add( "%"+nazivartikla+"%");
		}

		// Picture columns are selected only when pictures are enabled; configureTable hides them
		// under the same option.
		String slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI) ? ",N.PHOTO, N.OPIS " : "";
		// Stock rows for one warehouse joined to article, group, subgroup, price list and tax. The
		// price list is joined on warehouse and article, plus year when several years are kept.
		// N.PROIZVOD <> 'U' also drops stock rows with no matching article, since a comparison
		// with NULL is not true. KATBROJ holds either the catalogue number or the bar code.
		String sql =
				"SELECT G.SIFRA AS GRUPA, TRIM(G.NAZIV) AS GRUPANAZ, TRIM(PG.NAZIV) AS PODGRUPANAZ, "
						+ "PG.SIFRA AS PODGRUPA, N.SIFRA,"
						+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" :"(N.BAR_KOD)")+"KATBROJ, N.NAZIV,"
						+ " N.JM, N.KOMPAK, N.CENA, N.CENAM, N.MALCEN, N.VELEP2, N.MALCEN2, S.SIFRA SIFRAS, "
						+ (opcija_multilevel ? "N.BOD,C.PREPORUCENO,":"")
						+ " (L.KOLUL - L.KOLIZ)KOL,S.VRSTA_SKLADISTA,"+opcCena+" LAGCENA,POR.SIFRA SIFPOR,"
						+ "(POR.NAZIV)POREZ,(N.UVOZNIKID)SIFRAK,(' ')KOMT_NAZ,('U')OZNAKA,C.MINZAL,L.KOLREZ,C.NABCENA NABCENA1,POR.PROCENAT PDV" +
						slika +
						" FROM lager AS L"
						+ " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
						+ " LEFT OUTER JOIN skla AS S ON L.SKLAID=S.ID "
						+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID = G.ID"
						+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID = PG.ID"
						+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
						+(Opcije.viseGodina ?" AND L.GODINA=C.GODINA " :"")
						+" AND L.NOMENID = C.NOMENID "
						+" LEFT OUTER JOIN porez AS POR ON N.POREZID = POR.ID "
						+ " WHERE L.SKLAID = ? "
						+ (Opcije.viseGodina ? " AND L.GODINA=? "  : "")
						+ " AND N.PROIZVOD <> 'U' "
						+ (sifraPr != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND N.SIFRAPRID=? " : "")
						+ (grupaid != 0 ? " AND N.GRUPAID = ? " : "")
						+ (podgrupaid != 0 ? " AND N.PODGRUPAID = ? " : "")
						+ (sifranOd != 0 && (radioSifra.isSelected() || radioKatBrojOrder.isSelected()) ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
						+ (radioNaziv.isSelected() ? (sifraPr != 0 ? " AND N.SIFRAPRID=? " : "") + " AND N.NAZIV LIKE ? " : "")
						+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :"")
						+ orderBy;

		// The query result replaces the grid model; the report name and title are kept in
		// inherited fields, and the title is also passed as izv_naslov.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		// The grid is refreshed before the report is prepared from the same cursor.
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	@Override
	protected void configureTable() {
		// A model without columns, as before the first print, leaves the table unchanged. Width
		// triples of 0, 0, 0 hide columns that only the report uses.
		if (pom_kartica.getColumnCount() != 0) {
			getTable().setModel(pom_kartica);
			SwingUtil.setColumn(tblSpisak, "GRUPA", 25, 55, 80);
			SwingUtil.setColumn(tblSpisak, "PODGRUPA", 25, 55, 80);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 25, 55, 80);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 90, 250, 750);
			// The header follows the column-source choice, since the query aliases either value as
			// KATBROJ.
			SwingUtil.setColumn(tblSpisak, "KATBROJ", (radioBarKod.isSelected() ? "BARKOD":"KATBROJ"), 50, 90, 150);
			SwingUtil.setColumn(tblSpisak, "JM", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 50, 70, 100);
			SwingUtil.setColumn(tblSpisak, "MALCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPANAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPANAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CENA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "CENAM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VELEP2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MALCEN2", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRSTA_SKLADISTA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCENA", Nazivi.CIJENA(false), 40, 80, 150);
			SwingUtil.setColumn(tblSpisak, "SIFPOR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "POREZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOMT_NAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "OZNAKA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MINZAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOLREZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCENA1", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PDV", 0, 0, 0);
                        // PHOTO and OPIS exist only when the query added them under the same
                        // option.
                        if(Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI)){
				SwingUtil.setColumn(tblSpisak, "PHOTO", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
			}
		}
	}

	@Override
	public void saEkrana() {
		// Copies the form into fields without checking it: empty or non-numeric codes become 0, an
		// empty bar code field becomes the text "0", and an empty subgroup becomes null, which
		// later marks the subgroup filter as unset.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText()
				.trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText()
				.trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		sifraPr = NumberUtil.strToIntDef(txtSifraPr.getText().trim(), 0);
		nazivartikla = txtNaziv.getText().trim();
		sifraGrupe = NumberUtil.strToIntDef(txtSifraGrupe.getText(), 0);
		sifraPodgrupe = TextUtil.nullIfEmpty(txtSifraPodgrupe.getText().trim());
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
            // Checks fields from top to bottom and returns true as soon as it reaches aControl, so
            // a field is checked only when a field further down is validated or on print. Each
            // failure shows a message, focuses the bad field and returns false, and the codes are
            // resolved into IDs along the way.
            saEkrana();

			// Code and catalogue orders show the article range and hide the name field, while name
			// order does the reverse; the manufacturer row stays visible in both.
			if(radioSifra.isSelected() || radioKatBrojOrder.isSelected()){
				txtNaziv.setVisible(false);
				lblNaziv.setVisible(false);

				txtBarOd.setVisible(true);
				txtSifranOd.setVisible(true);
				txtSifranOdNatpis.setVisible(true);
				txtBarDo.setVisible(true);
				txtSifranDo.setVisible(true);
				txtSifranDoNatpis.setVisible(true);
				lblSifraPr.setVisible(true);
				txtSifraPr.setVisible(true);
				txtSifraPrNatpis.setVisible(true);

				lblSifod.setVisible(true);
				lblSifdo.setVisible(true);
			}

			if(radioNaziv.isSelected()){
				txtBarOd.setVisible(false);
				txtSifranOd.setVisible(false);
				txtSifranOdNatpis.setVisible(false);
				txtBarDo.setVisible(false);
				txtSifranDo.setVisible(false);
				txtSifranDoNatpis.setVisible(false);
				lblSifraPr.setVisible(true);
				txtSifraPr.setVisible(true);
				txtSifraPrNatpis.setVisible(true);

				lblSifod.setVisible(false);
				lblSifdo.setVisible(false);
				txtNaziv.setVisible(true);
				lblNaziv.setVisible(true);
			}
			// For the warehouse field only visibility is refreshed, which is how the constructor
			// and actionPerformed use this method.
			if(aControl == txtSifras) return true;
			if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = this.readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID"):0;

		// An empty caption means NazivPoKljucuListener found no warehouse with that code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSifras, true);

			return false;
		}
		if(aControl == txtSifraPr) return true;
		if ((sifraPr != 0) && (txtSifraPrNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this,"Ne postoji proizvođač pod tom šifrom!");
			SwingUtil.setFocusTo(txtSifraPr, true);

			return false;
		}
		// The company filter on the manufacturer lookup is added only when manufacturers are kept
		// per company, and the same holds for groups below, while subgroups are always filtered by
		// company. A code with no match gives ID 0, which drops that filter from the query.
		if (Opcije.komtpred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifraPr);
		CursorTableModel komt = this.findCol("komt", "ID");
		boolean result1 = !komt.isEmpty();
		komtid = result1 ? komt.getIntAtCol("ID"):0;
		if(aControl == txtSifraGrupe) return true;
		if (Opcije.grupapred) {
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifraGrupe);
		CursorTableModel ktgr = this.findCol("grupa", "ID");
		grupaid = !ktgr.isEmpty() ? ktgr.getIntAtCol("ID"):0;

		// Group code 0 means no group filter and is accepted; a nonzero code needs a caption.
		if ((sifraGrupe !=0) && txtSifraGrupeNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru grupe!");
			SwingUtil.setFocusTo(txtSifraGrupe, true);

			return false;
		}
		if(aControl == txtSifraPodgrupe) return true;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraPodgrupe);
		CursorTableModel ktpd = this.findCol("podgrupa", "ID");
		podgrupaid = !ktpd.isEmpty() ? ktpd.getIntAtCol("ID"):0;

		if (sifraPodgrupe !=null && txtSifraPodgrupeNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtSifraPodgrupe, true);

			return false;
		}
		// artikal od
		if(aControl == txtBarOd){
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}

		// The article is looked up only when the text differs from the last value looked up. A
		// found article supplies its code and name; otherwise the typed text itself is taken as an
		// article code, so typing 150 with no such bar code sets the start code to 150, and
		// non-numeric text gives 0.
		if (txtBarOd.getText().length() > 0) {
			if (!barOd.equalsIgnoreCase(barOdStari)) {
				barOdStari = barOd;
				dodajUslov("ID", Procedure.nadjiNomenId(barOd));
				CursorTableModel nomen = this.readTab("nomen");
				boolean result2 = !nomen.isEmpty();
				sifranOd = result2 ? nomen.getIntAtCol("SIFRA") : 0;
				txtSifranOd.setText(result2 ? nomen.getStringAtCol("SIFRA") : "");
				txtSifranOdNatpis.setText(result2 ? nomen.getStringAtCol("NAZIV") : "");
				if (nomen.isEmpty()) {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(""+sifranOd);
					txtSifranOdNatpis.setText("");
				}
			}
		} else {
			// For an empty field saEkrana set barOd to "0", so the start code becomes 0 and the
			// range filter is off.
			barOdStari = "";
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(""+sifranOd);
			txtSifranOdNatpis.setText("");
		}

		// artikal do
		if(aControl == txtBarDo){
			// Entering the end field copies the start value in and selects it, so one article
			// needs only one entry: a start of 1234 fills the end with 1234.
			txtBarDo.setText(txtBarOd.getText().length()>0?barOd:"");
			txtBarDo.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
			return true;
		}

		// Same lookup as the start field, with its own cache in barDoStari.
		if (txtBarDo.getText().length() > 0) {
			if (!barDo.equalsIgnoreCase(barDoStari)) {
				barDoStari = barDo;
				dodajUslov("ID", Procedure.nadjiNomenId(barDo));
				CursorTableModel nomen = this.readTab("nomen");
				boolean result2 = !nomen.isEmpty();
				if (result2) {
					sifranDo = result2 ? nomen.getIntAtCol("SIFRA") : 0;
					txtSifranDo.setText(result2 ? nomen.getStringAtCol("SIFRA") : "");
					txtSifranDoNatpis.setText(result2 ? nomen.getStringAtCol("NAZIV") : "");
				} else {
					sifranDo = NumberUtil.strToIntDef(barDo, 0);
					txtSifranDo.setText(""+sifranDo);
					txtSifranDoNatpis.setText("");
				}
			}
		} else {
			barDoStari = "";
			sifranDo = NumberUtil.strToIntDef(barDo, 0);
			txtSifranDo.setText(""+sifranDo);
			txtSifranDoNatpis.setText("");
		}

		// A start without an end is refused, and so is a reversed range: start 150 with end 100
		// fails and returns focus to the start field. Equal codes select a single article.
		if (sifranOd > 0 && sifranDo==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Prva šifra ne moze biti veća od druge !");
			SwingUtil.setFocusTo(txtBarOd, true);
			return false;
		}
		if(radioNaziv.isSelected()){
			if(aControl == txtNaziv) return true;

		}
		return true;
	}

	/**
	 * Stacks the column-source and zero-stock choices above six filter rows. The start row holds
	 * both the article range fields and the name field, and unosIspravanDo shows only one set at a
	 * time using the labels kept in fields.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel contentGlavni = createBorderPane();

		JPanel content = createGridPane(6, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioKatBroj);
		rBtns.add(radioBarKod);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaNulama);
		rBtns.add(radioBezNula);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));

		content1.add(row, BorderLayout.NORTH);
		content1.add(content, BorderLayout.SOUTH);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));

		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		row = createFlowPane();
		lblSifraPr=SwingUtil.createJLabel("Proizvođač:", 100);
		row.add(lblSifraPr);
		row.add(txtSifraPr);
		row.add(txtSifraPrNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 100));
		row.add(txtSifraGrupe);
		row.add(txtSifraGrupeNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:", 100));
		row.add(txtSifraPodgrupe);
		row.add(txtSifraPodgrupeNatpis);
		content.add(row);
		row = createFlowPane();
		lblSifod=SwingUtil.createJLabel("Artikal od:", 100);
		row.add(lblSifod);
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		lblNaziv=SwingUtil.createJLabel("Naziv:", 100);
		row.add(lblNaziv);
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		lblSifdo=SwingUtil.createJLabel("Artikal do:", 100);
		row.add(lblSifdo);

		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		content.add(row);


		// sad dodamo dva borderpena na kontent
		contentGlavni.add(content1, BorderLayout.NORTH);
		// Adding content here moves it out of content1, since a Swing component has only one
		// parent; content1 keeps only the option row.
		contentGlavni.add(content, BorderLayout.SOUTH);

		aContainer.add(contentGlavni);

	}

	/**
	 * Bottom strip with the printer action tied to the warehouse field, followed by an empty red
	 * label.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("",800,22, Color.red));

		aContainer.add(red);
	}
}
