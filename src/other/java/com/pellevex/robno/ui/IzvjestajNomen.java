/*
 * Builds a filter screen for article-list reports, where warehouse, brand, group, subgroup and
 * description codes, plus either a bar code or a name fragment, narrow the rows. Two radio buttons
 * switch between code mode and name mode. Field validation runs through unosIspravanDo: it shows
 * the inputs for the current mode, copies entries into fields via saEkrana, turns codes into IDs
 * and checks each code up to the control being left. printPressed then picks one SQL text by
 * report name and binds parameters in the same order as its placeholders. It loads the cursor,
 * shapes the table in configureTable and passes the data to the report preparer.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.Nazivi;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajNomen extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Each code field has a read-only ...Natpis partner, which its NazivPoKljucuListener receives
	 * together with a table and its SIFRA and NAZIV columns. The checks in unosIspravanDo treat an
	 * empty name field as an unknown code.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtGrupa, txtGrupaNatpis, txtPodgrupa, txtPodgrupaNatpis, txtBrend,
			txtBrendNatpis, txtOpisn, txtOpisnNatpis, txtBar, txtNaziv, txtSifran, txtSifranNatpis, txtRadiFokusa;
	private JRadioButton radioSifra, radioNaziv;
	private String nazivartikla = "";
	private int godina = 0;
	/**
	 * Warehouse code as typed; sklaid holds the ID of the matching skla row.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int sifran = 0;
	/**
	 * nomenid is the article ID resolved from bar_kod, and barStari is the last bar code resolved,
	 * so an unchanged bar code is not looked up again.
	 */
	private int nomenid = 0;
	private String bar_kod = "";
	private String barStari = "";
	/**
	 * grupa and podgrupa are the typed codes, and grupaID and podgrupaID are the IDs that saEkrana
	 * looks up for the SQL. brend and opisn go into the SQL as typed codes.
	 */
	private int grupa = 0;
	private int grupaID = 0;
	private String podgrupa = "";
	private int podgrupaID;
	private int brend = 0;
	private int opisn = 0;
	/**
	 * Focus toggle for txtRadiFokusa: false sends focus to the print button on the next pass, true
	 * sends it back to txtBar.
	 */
	private boolean bio = false;
	private JButton btnStampa;
	JLabel lblNaziv;
	JLabel lblArtikal;

	public IzvjestajNomen(Application aApp) {
		super(aApp);
		setTitle(Nazivi.Izvještaj(false) + " artikala po šifri/nazivu");
		godina = Procedure.godina_preduzeca;
		// With txtSifras as the control, this call only applies the visibility for code mode and
		// returns true. It dereferences lblNaziv and lblArtikal, which are assigned only in
		// layoutComponentsCenter, so that layout must already have run.
		unosIspravanDo(txtSifras);
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();

	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(350);
		txtSifras.addFocusListener(
				new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtGrupa = SwingUtil.createSelectAllTextField(44, true, 4);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupa.setDocument(new NumberDocument(3));

		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtGrupa.addFocusListener(
				new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
				txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));

		txtPodgrupa = SwingUtil.createSelectAllTextField(44, true, 4);
		// Subgroup codes are text, so this field takes a StringDocument and saEkrana keeps
		// podgrupa as a trimmed string.
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(350);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis,
				"PODGRUPA", "SIFRA", "NAZIV"));
				txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));

		txtBrend = SwingUtil.createSelectAllTextField(44, true, 4);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));

		txtBrendNatpis = SwingUtil.createReadOnlyTextField(350);
		txtBrend.addFocusListener(
				new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
				txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));

		txtOpisn = SwingUtil.createSelectAllTextField(44, true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));

		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(350);
		txtOpisn.addFocusListener(
				new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
				txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

		// Bar-code field. When validation leaves it, unosIspravanDo rebinds its article browser to
		// the current sklaid and godina.
		txtBar = SwingUtil.createSelectAllTextField(75, true);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application, potvrda));
		
		
		
		// Read-only article code and name, filled by unosIspravanDo from the bar-code lookup.
		txtSifran = SwingUtil.createReadOnlyTextField(40);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(320);
		
		// Name fragment, used only in name mode, where printPressed wraps it for LIKE; typed vijak
		// becomes %vijak%.
		txtNaziv = SwingUtil.createSelectAllTextField(435, true);
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.setDocument(new StringDocument(40));
		
		// Transparent focus stop. When validation reaches it, unosIspravanDo alternates focus
		// between btnStampa and txtBar using bio.
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		
		

		radioSifra = SwingUtil.createJRadioButton("Po Šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po Nazivu", false);

		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);

	}

	protected void layoutComponentsWest(Container aContainer) {

		JPanel panelOpcije = createGridPane(1, 1);

		ArrayList<JRadioButton> nizOpcija = new ArrayList<>();

		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));

		aContainer.add(panelOpcije);
	}

	protected void layoutComponentsEast(Container aContainer) {
		// Each DoActionMreza carries a caption and a report name that printPressed compares
		// aReport against. The picture variant is added only when SLIKE_U_NOMENKLATURI is on.
		boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);

		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this,
				Nazivi.Izvještaj(false) + " artikala po šifri/nazivu", "IzvNomenCenovnik")));
		if (opcpom_slika) {
			panelDugmad.add(
					createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po šifri/nazivu - slika",
							"IzvNomenCenovnikSlika")));
		}
		panelDugmad.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala sa količinama", "IzvNomenCenovnikKol")));
		panelDugmad.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala po skladištu", "IzvNomenCenovnikaSkladiste")));
		panelDugmad.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala bez prometa", "IzvNomenCenovnikaBezPrometa")));
		panelDugmad.add(createButton(
				new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala", "IzvNomen")));
		// The catalog-number report is offered only for this DODATAKPOPREDUZECU value, the same
		// value configureTable tests to show KATBROJ instead of SIFRA.
		if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			panelDugmad.add(createButton(new DoActionMreza(this, Nazivi.Izvještaj(false) + " artikala kat. broj", "IzvNomenKatBroj")));
		}

		aContainer.add(panelDugmad);
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Each optional condition below is added together with a parameter under the same test.
		// The params.add calls must therefore follow the order of the ? marks in the chosen SQL. A
		// value of 0, or name mode being off, drops both the condition and its parameter.
		if (!unosIspravanDo(aControl))
			return;
		// In name mode the hidden bar-code field does not filter by article.
		if (radioNaziv.isSelected()) {
			nomenid = 0;
			barStari = "";
		}

		// Code mode sorts by article code, then warehouse code; name mode sorts by name first.
		// Only the default and quantity queries use this.
		String orderBy = "";
		if (radioSifra.isSelected())
			orderBy = " NOMEN.SIFRA,SKLA.SIFRA";
		else
			orderBy = " NOMEN.NAZIV,NOMEN.SIFRA,SKLA.SIFRA";

		// Re-reads the warehouse by company and code, so sklaid and the report header match the
		// current entry. With no row, sklaid is 0 and the warehouse filter is left out.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		paramsMap = new HashMap<>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", (!rs.isEmpty()) ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", (!rs.isEmpty()) ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifran", sifran);

		// Order for the default and quantity queries: company, year under viseGodina, warehouse,
		// brand, group, subgroup, description, article, name pattern. Example: sklaid 4, grupaID
		// 9, everything else 0 and viseGodina off gives [company, 4, 9] for SIFRAP=? AND SKLAID=?
		// AND GRUPAID=?.
		ArrayList<Object> params = new ArrayList<>();
		params.add(Procedure.sifra_preduzeca);

		if (Opcije.viseGodina)
			params.add(godina);
		if (sklaid != 0)
			params.add(new Integer(sklaid));
		if (brend != 0)
			params.add(new Integer(brend));
		if (grupaID != 0)
			params.add(new Integer(grupaID));
		if (podgrupaID != 0)
			params.add(new Integer(podgrupaID));
		if (opisn != 0)
			params.add(new Integer(opisn));
		if (nomenid != 0)
			params.add(new Integer(nomenid));
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
		String slika = (opcpom_slika) ? ",NOMEN.PHOTO" : "";

		if (radioNaziv.isSelected()) {
			params.add(new String("%" + nazivartikla + "%"));
		}

		// Default list, one row per article and price entry. RBR counts through @brojac, which the
		// set @brojac=0 statement passed to vratiKursorZa starts at zero. KOL is PRODCENA minus
		// itself, so it is zero, or null without a price row. FAB_BROJ is selected only under
		// TRIGEMA.
		String sql = "SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.KATBROJ,"
				+ (Opcija.ukljuceno(Opcija.TRIGEMA) ? " FAB_BROJ, " : "")
				+ (kataloski_prikaz ? "concat_ws(' - ',NOMEN.KATBROJ,NOMEN.NAZIV)NAZIV" : "NOMEN.NAZIV")
				+ ",SKLA.SIFRA SIFRAS,NOMEN.JM, "
				+ " CENOVNIK.NABCENA,CENOVNIK.PRODCENA " + slika
				+ ",CENOVNIK.PRODCENA-CENOVNIK.PRODCENA as KOL "
				+ " FROM nomen as NOMEN " + " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID"
				+ " LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID"
				+ " WHERE NOMEN.SIFRAP=?" + (Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "")
				+ (sklaid != 0 ? " AND CENOVNIK.SKLAID = ?  " : "") + (brend != 0 ? " AND NOMEN.BREND = ?  " : "")
				+ (grupaID != 0 ? " AND NOMEN.GRUPAID = ?  " : "")
				+ (podgrupaID != 0 ? " AND NOMEN.PODGRUPAID = ?  " : "") + (opisn != 0 ? " and NOMEN.OPISN= ? " : "")
				+ (nomenid != 0 ? " AND NOMEN.ID = ?  " : "")
				+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
				+ " ORDER BY " + orderBy;
		// Quantity variant: lager is joined on article and warehouse, and on year under
		// viseGodina, and KOL becomes KOLUL minus KOLIZ. When that is null, AKCIZA minus itself
		// stands in. The warehouse test also admits rows without a price entry. The placeholder
		// order is unchanged, so the params built above still fit.
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikKol")) {
			sql = "SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.KATBROJ,"
					+ (kataloski_prikaz ? "concat_ws(' - ',NOMEN.KATBROJ,NOMEN.NAZIV)NAZIV" : "NOMEN.NAZIV")
					+ ",SKLA.SIFRA SIFRAS,NOMEN.JM, "
					+ " CENOVNIK.NABCENA,CENOVNIK.PRODCENA " + slika
					+ ",if(isnull(LAGER.KOLUL-LAGER.KOLIZ)=1,(NOMEN.AKCIZA-NOMEN.AKCIZA),(LAGER.KOLUL-LAGER.KOLIZ)) as KOL "
					+ " FROM nomen as NOMEN "
					+ " LEFT OUTER JOIN cenovnik as CENOVNIK ON NOMEN.ID=CENOVNIK.NOMENID"
					+ " LEFT OUTER JOIN skla as SKLA ON CENOVNIK.SKLAID=SKLA.ID"
					+ " LEFT OUTER JOIN lager as LAGER ON CENOVNIK.NOMENID=LAGER.NOMENID "
					+ (Opcije.viseGodina ? " AND LAGER.GODINA=CENOVNIK.GODINA " : "") +
					" AND CENOVNIK.SKLAID=LAGER.SKLAID"
					+ " WHERE NOMEN.SIFRAP=?"
					+ (Opcije.viseGodina ? " AND CENOVNIK.GODINA=? " : "")
					+ (sklaid != 0 ? " AND (CENOVNIK.SKLAID = ? OR ISNULL(CENOVNIK.SKLAID)=1) " : "")
					+ (brend != 0 ? " AND NOMEN.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND NOMEN.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND NOMEN.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " and NOMEN.OPISN= ? " : "")
					+ (nomenid != 0 ? " AND NOMEN.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
					+ " ORDER BY " + orderBy;
		}
		
		// Articles without turnover. The parameters are rebuilt because the warehouse and year
		// marks sit inside the subquery, with SKLAID before GODINA. Example: sklaid 4 with
		// viseGodina on gives WHERE SKLAID=? AND GODINA=? and [company, 4, year]. With sklaid 0,
		// the year clause opens with WHERE itself.
		if (aReport.equalsIgnoreCase("IzvNomenCenovnikaBezPrometa")) {
			params.clear();
			params.add(Procedure.sifra_preduzeca);
			if (sklaid != 0)
				params.add(new Integer(sklaid));
			if (Opcije.viseGodina)
				params.add(godina);
			if (brend != 0)
				params.add(new Integer(brend));
			if (grupaID != 0)
				params.add(new Integer(grupaID));
			if (podgrupaID != 0)
				params.add(new Integer(podgrupaID));
			if (opisn != 0)
				params.add(new Integer(opisn));
			if (nomenid != 0)
				params.add(new Integer(nomenid));
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");
			
			// Keeps articles whose ID is not among the NOMENID values of promets rows under the
			// selected promet headers. Price, warehouse and quantity are constant zeros, and
			// sorting is always by code.
			sql = "SELECT @brojac:=@brojac+1 as RBR,NOMEN.SIFRA,NOMEN.KATBROJ,"
					+ (kataloski_prikaz ? "concat_ws(' - ',NOMEN.KATBROJ,NOMEN.NAZIV)NAZIV" : "NOMEN.NAZIV")
					+ ",0 SIFRAS,NOMEN.JM, "
					+ " 0 NABCENA,0 PRODCENA " + slika
					+ ",0 KOL "
					+ " FROM nomen as NOMEN "
					+ " WHERE NOMEN.SIFRAP=?"
					+ " AND NOMEN.ID NOT IN((SELECT NOMENID FROM promets WHERE PROMETID IN (SELECT ID FROM promet  "
					+ ((sklaid != 0) ? " WHERE SKLAID=?  " : "")
					+ (Opcije.viseGodina ? 
							((sklaid != 0) ? " AND " : " WHERE ") + " GODINA=? " : "")
					+ ")))"

					+ (brend != 0 ? " AND NOMEN.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND NOMEN.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND NOMEN.PODGRUPAID = ?  " : "")
					+ (opisn != 0 ? " AND NOMEN.OPISN= ? " : "")
					+ (nomenid != 0 ? " AND NOMEN.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND NOMEN.NAZIV LIKE ? " : "")
					+ " ORDER BY NOMEN.SIFRA";
		}

		// Plain article list with brand, group, subgroup and description names. It has no
		// warehouse or year filter, so neither value is bound.
		if (aReport.equalsIgnoreCase("IzvNomen")) {
			params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(new Integer(brend));
			if (grupaID != 0)
				params.add(new Integer(grupaID));
			if (podgrupaID != 0)
				params.add(new Integer(podgrupaID));
			if (opisn != 0)
				params.add(new Integer(opisn));
			if (nomenid != 0)
				params.add(new Integer(nomenid));
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");

			// @b is set to zero inside the query by the (SELECT @b:=0) derived table, and RBR is
			// cast to a signed integer. Brand and description join on SIFRA, group and subgroup on
			// ID, matching the values bound.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR, T.SIFRA, T.KATBROJ, T.FAB_BROJ, T.ARTIKAL, T.JM, T.SIFRABRENDA, T.BREND, T.SIFRAGRUPE, T.GRUPA, T.SIFRAPODGRUPE, T.PODGRUPA, T.SIFRAOPISAN, T.OPISN, T.DOZVOLJENRASHOD FROM (SELECT @b:=0)b,"
					+ "(SELECT N.SIFRA, N.FAB_BROJ, N.KATBROJ, N.NAZIV AS ARTIKAL, N.JM, B.SIFRA AS SIFRABRENDA, B.NAZIV AS BREND, G.SIFRA AS SIFRAGRUPE, G.NAZIV AS GRUPA, PG.SIFRA AS SIFRAPODGRUPE, PG.NAZIV AS PODGRUPA,"
					+ " O.SIFRA AS SIFRAOPISAN, O.NAZIV AS OPISN, N.DOZVOLJENRASHOD FROM nomen AS N LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID"
					+ " LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA"
					+ " WHERE N.SIFRAP=? " + (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "") + (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "") + ")"
					+ "T ORDER BY T.BREND, T.GRUPA, T.PODGRUPA";

		}
		// Code 0 or an empty warehouse name stops the report before any query runs and returns
		// focus to txtSifras.
		if (aReport.equalsIgnoreCase("IzvNomenKatBroj")) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}
			// The stored procedure runs first, then the select reads bar_kod_kat_broj.
			DataDoCode.izvrsiKod("CALL izv_katbroj()");
			
			// Year and warehouse come first because their marks are in the cenovnik JOIN
			// condition, which precedes WHERE.
			params = new ArrayList<>();
			params.add(godina);
			params.add(new Integer(sklaid));
			params.add(Procedure.sifra_preduzeca);
			if (brend != 0)
				params.add(new Integer(brend));
			if (grupaID != 0)
				params.add(new Integer(grupaID));
			if (podgrupaID != 0)
				params.add(new Integer(podgrupaID));
			if (opisn != 0)
				params.add(new Integer(opisn));
			if (nomenid != 0)
				params.add(new Integer(nomenid));
			if (radioNaziv.isSelected())
				params.add("%" + nazivartikla + "%");

			sql = "SELECT KB.*, ROUND(C.PRODCENA,2) AS VPCIJENA FROM bar_kod_kat_broj KB" + 
					" LEFT OUTER JOIN nomen AS N ON KB.NOMENID=N.ID" + 
					" LEFT OUTER JOIN cenovnik C ON C.NOMENID=N.ID AND C.GODINA=? AND C.SKLAID=?"+
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID" + 
					" LEFT OUTER JOIN podgrupa AS PG ON N.PODGRUPAID=PG.ID LEFT OUTER JOIN brend AS B ON N.BREND=B.SIFRA LEFT OUTER JOIN opisn AS O ON N.OPISN=O.SIFRA" + 
					" WHERE N.SIFRAP=? " + (brend != 0 ? " AND N.BREND = ?  " : "")
					+ (grupaID != 0 ? " AND N.GRUPAID = ?  " : "")
					+ (podgrupaID != 0 ? " AND N.PODGRUPAID = ?  " : "") + (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (nomenid != 0 ? " AND N.ID = ?  " : "")
					+ (radioNaziv.isSelected() ? " AND N.NAZIV LIKE ? " : "")
					+ " ORDER BY B.SIFRA, G.SIFRA, PG.SIFRA, O.SIFRA, N.NAZIV";
		}
		// pom_kartica then feeds both the on-screen table and the report preparer; report is set
		// next because configureTable branches on it.
		pom_kartica=DataCollector.vratiKursorZa("set @brojac=0 ", sql,params);
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);	
		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			// Row height scales a base of 25 pixels by Procedure.fh; fh 1.2 gives 30.
			tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
			if (report.equalsIgnoreCase("IzvNomenKatBroj")) {

				SwingUtil.setColumn(tblSpisak, "KATBROJ", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 100);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 200, 600);
			} else {
				SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
				// For this company setting, SIFRA gets zero widths and KATBROJ is shown; otherwise
				// it is the reverse.
				if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
					SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
					SwingUtil.setColumn(tblSpisak, "KATBROJ", 60, 80, 100);
				} else {
					SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 100);
					SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
				}
				// FAB_BROJ is sized only under TRIGEMA and never for the no-turnover or quantity
				// reports, whose queries do not select it.
				if (Opcija.ukljuceno(Opcija.TRIGEMA) && !report.equalsIgnoreCase("IzvNomenCenovnikaBezPrometa") && !report.equalsIgnoreCase("IzvNomenCenovnikKol")) {
					SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 100);
				}
				if (report.equalsIgnoreCase("IzvNomen")) {
					SwingUtil.setColumn(tblSpisak, "ARTIKAL", 100, 200, 600);
				} else {
					SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 200, 600);
					SwingUtil.setColumn(tblSpisak, "SIFRAS", 50, 70, 100);
					SwingUtil.setColumn(tblSpisak, "JM", 40, 50, 200);
					SwingUtil.setColumn(tblSpisak, "NABCENA", 80, 100, 200);
					SwingUtil.setColumn(tblSpisak, "PRODCENA", 80, 100, 200);
					// KOL, and PHOTO when pictures are on, remain in the cursor for the report but
					// get zero widths on screen.
					SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
					boolean opcpom_slika = Opcija.ukljuceno(Opcija.SLIKE_U_NOMENKLATURI);
					if (opcpom_slika)
						{
						SwingUtil.setColumn(tblSpisak, "PHOTO", 0, 0, 0);
						}
					
				}
			}
		}
		super.configureTable();
	}

	/**
	 * Copies the screen into fields, parsing numeric entries with 0 as the default. Group and
	 * subgroup codes are then turned into IDs, with the SIFRAP condition added only under
	 * Opcije.grupapred or podgrupapred. A code with no row leaves its ID at 0, and printPressed
	 * reads 0 as no filter.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		brend = NumberUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		// sifran comes back from the read-only field that unosIspravanDo fills, so it reflects the
		// last bar-code lookup.
		sifran= NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod= txtBar.getText().trim();
		nazivartikla=txtNaziv.getText().trim();
		if (Opcije.grupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = findCol("grupa", "ID");
		grupaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if (Opcije.podgrupapred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		rs = findCol("podgrupa", "ID");
		podgrupaID = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		if (radioSifra.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
		if (radioNaziv.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (radioSifra.isSelected()) {
			txtNaziv.setVisible(false);
			lblNaziv.setVisible(false);
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtBar.setVisible(true);
			txtSifran.setVisible(true);
			txtSifranNatpis.setVisible(true);
			lblArtikal.setVisible(true);
			txtRadiFokusa.setVisible(true);
			
		}
		if (radioNaziv.isSelected()) {
			txtNaziv.setVisible(true);
			lblNaziv.setVisible(true);
			txtSifras.setVisible(true);
			txtSifrasNatpis.setVisible(true);
			txtBar.setVisible(false);
			txtSifran.setVisible(false);
			txtSifranNatpis.setVisible(false);
			lblArtikal.setVisible(false);
			txtRadiFokusa.setVisible(false);
		}
		super.panelS.repaint();
		// Leaving the warehouse field ends here, before saEkrana parses anything.
		if (aControl == txtSifras)
			return true;
		saEkrana();
		// sklaid is resolved here so the browser bound at txtBar filters by the chosen warehouse.
		// A code of 0 leaves the previous sklaid.
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = (!rs.isEmpty());
			sklaid = (result) ? rs.getIntAtCol("ID") : 0;
		}
		if (aControl == txtBrend)
			return true;
		if (aControl == txtGrupa)
			return true;
		// A nonzero group code whose name field stayed empty was not found; subgroup and
		// description follow the same rule below.
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		if (aControl == txtPodgrupa)
			return true;
		if (podgrupa.trim().length() != 0 && txtPodgrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}
		if (aControl == txtOpisn)
			return true;
		if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}
		// Leaving the bar-code field rebinds its browser to the current warehouse and year, then
		// ends validation.
		if(aControl==txtBar) {
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		}
		if (aControl == txtBar) {

			bio = false;
			return true;
		}
		
		// A bar code is looked up only when it differs from barStari, ignoring case. A found
		// article fills the code and name fields. Otherwise the bar code is parsed as the article
		// code, so 1005 shows 1005 with an empty name.
		if (txtBar.getText().length() > 0) {
			if (!bar_kod.equalsIgnoreCase(barStari)) {
				nomenid = Procedure.nadjiNomenId(bar_kod);
				barStari = bar_kod;
				dodajUslov("ID", nomenid);

				CursorTableModel rs = readTab("nomen");
				boolean result = (!rs.isEmpty());

			if (result) 
				{
					sifran = (result) ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText((result) ? (rs.getStringAtCol("SIFRA")) : "");
					
				txtSifranNatpis.setText((result) ? rs.getStringAtCol("NAZIV") : "");
				} 
				else 
				{
					sifran = NumberUtil.strToIntDef(bar_kod, 0);
					txtSifran.setText(sifran + "");
					txtSifranNatpis.setText("");
				}
			}

		} else {
			// An empty bar code clears the article filter: nomenid becomes 0, barStari takes the
			// empty text and the code field shows 0.
			nomenid = 0;
			barStari =bar_kod;
		sifran= NumberUtil.strToIntDef(bar_kod, 0);
			txtSifran.setText(sifran + "");
			txtSifranNatpis.setText("");
		}
		// Each pass flips bio: the first sends focus to the print button, the next back to txtBar.
		if (aControl == txtRadiFokusa) {
			SystemOut.println("----------bio----" + bio);
			if (bio) {
				SwingUtil.setFocusTo(txtBar, true);
				bio = false;
				return true;
			} else {
				SwingUtil.setFocusTo(btnStampa, true);
				bio = true;
				return true;
			}
		}
		// Leaving the name field in name mode resets bio.
		if(radioNaziv.isSelected()) {
			if(aControl==txtNaziv) {
				bio = false;
				return true;
			}
		}
		return true;

	}
 

	
	/**
	 * One row per filter, each with a label, its code field and its name field. The last row holds
	 * both the bar-code group and the name label and field; unosIspravanDo shows one or the other,
	 * which is why lblArtikal and lblNaziv are kept.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel panelPolja = createGridPane(0, 1);
		JPanel red = createFlowPane();
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladiste:", 107));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Brend:", 107));
		red.add(txtBrend);
		red.add(txtBrendNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa:", 107));
		red.add(txtGrupa);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Podgrupa:", 107));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Opis:", 107));
		red.add(txtOpisn);
		red.add(txtOpisnNatpis);
		panelPolja.add(red);
		
		red=createFlowPane();
		lblArtikal=SwingUtil.createJLabel("Artikal:",107);
		red.add(lblArtikal);
		red.add(txtBar);
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtRadiFokusa);
		lblNaziv=SwingUtil.createJLabel("Naziv:",107);
		red.add(lblNaziv);
		red.add(txtNaziv);
		
		
		panelPolja.add(red);

		aContainer.add(panelPolja);

	}
	
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel red= createFlowPane();
		// btnStampa is kept so unosIspravanDo can move focus to it. Its StampacAction is given
		// txtSifras as the control.
		btnStampa = (JButton) createButton( new StampacAction(this, "Štampač", txtSifras));
		red.add(btnStampa);
		red.add(SwingUtil.createJLabel("", 750, 22, Color.red));
		aContainer.add(red);
	}

}
