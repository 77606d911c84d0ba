/*
 * Builds a per-article totals report for one warehouse, movement type and date range, with an
 * optional article and entity filter, and shows the result in a grid and a printable report.
 * Values are pulled from the fields by saEkrana and checked step by step in unosIspravanDo, which
 * also resolves the warehouse ID and the article code. printPressed validates first, then builds
 * one grouped SQL query from the radio choices and options and binds parameters in the same order
 * as its placeholders. It fills pom_kartica, configures the table and prepares the report before
 * handing over to the superclass. In edit mode, selecting a row opens the article card report for
 * that row's code.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Report form that plugs into IzvjestajMrezaFrame by overriding its component, layout, table,
 * print and row-selection hooks.
 */
public class IzvjestajTotaliPoArtiklimaIEntitetima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta,
							  txtBarOd, txtSifranOd, txtSifranOdNatpis,
							  txtBarDo, txtSifranDo, txtVrprom, 
							  txtVrpromNatpis, txtDatumOd,
							  txtDatumDo, txtUsluga,
							  txtEntitet;
	
	private JRadioButton radioDpo, radioDatum_u, radioBezRabata, radioSaRabatom, radioNabavne, radioDpor, radioDatumv, radioBezNula, radioSaNulama;

	/**
	 * Names of the header and line tables spliced into the FROM clause, each with a trailing
	 * space; printPressed reassigns them from the Promet/Predračun choice, and TABELA containing
	 * "promet" picks PS.PROMETID over PS.PREDRACID as the join column.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	
	private JRadioButton radioPromet, radioPredrac;
	
	/**
	 * godina is passed to the article browse and bound as a query parameter only when
	 * Opcije.viseGodina; a nonzero sifranOd adds an exact N.SIFRA filter.
	 */
	private int godina = 0,sifras = 0, sifranOd = 0;

	/**
	 * Trimmed text of the article field, or "0" when it is empty; this is the value looked up in
	 * nomen.
	 */
	private String barOd = "";
	
	private int sifranDo = 0;
	/**
	 * Null when the movement type field is empty; a non-null value adds the P.VRPROM filter and
	 * its parameter.
	 */
	private String vrprom = "";
	private Date datumOd = null, datumDo = null;
	/**
	 * An empty string means no K.ENTITET filter and no bound parameter for it.
	 */
	private String entitet = "";
	private String usluga = "";
	
	/**
	 * ID of the validated warehouse row, or 0 if none is found; the article browse is first bound
	 * while this is still 0 and is bound again once the warehouse is resolved.
	 */
	private int sklaid;
	/**
	 * Last article text looked up, so the nomen lookup runs again only when the text changes.
	 */
	private String barOdStari = "";
	
	JLabel lblUkupno1;
	JLabel lblUkupno2;
	JLabel lblUkupno3;
	JLabel lblUkupno4;
	private JTextField txtSaldo1;
	
	/**
	 * Opens the form with empty fields, using the company's current year.
	 */
	public IzvjestajTotaliPoArtiklimaIEntitetima(Application aApp) {
		super(aApp);
		
		setTitle("Lista totala po skladištu i artiklu i entitetu");
		
		godina = Procedure.godina_preduzeca;

		pack();
	}

	/**
	 * Opens the form preset to a warehouse and article codes; the article field receives the
	 * numeric code as text, and usluga and vrprom are still empty here, so those fields are
	 * cleared. Focus starts on the movement type.
	 */
	public IzvjestajTotaliPoArtiklimaIEntitetima(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo) {
		super(aApp);
		
		setTitle("Lista totala po skladištu i artiklu i entitetu");
		
		godina = aGodina;
		sifras = aSifras;
		sifranOd = aSifranOd;
		sifranDo = aSifranDo;
		
		txtSifras.setText(sifras+"");

		txtBarOd.setText(sifranOd+"");
		txtBarDo.setText(sifranDo+"");

		txtSifranOd.setText(sifranOd+"");
		txtSifranDo.setText(sifranDo+"");
		
		txtUsluga.setText(usluga);
		
		txtVrprom.setText(vrprom);

		pack();
		
		SwingUtil.setFocusTo(txtVrprom, true);
	}
	
	/**
	 * Each editable field gets a ProveraUnosaListener bound to this form; each
	 * NazivPoKljucuListener fills a read-only field with a column of the table row whose key
	 * matches the typed code.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35,true,SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument( new NumberDocument( 3 ));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(253);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		// A second listener on the same warehouse field fills the warehouse type column into its
		// own box.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		
		txtBarOd = SwingUtil.createSelectAllTextField(90,true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument( new StringDocument( 16 ));
		// Binds the article browse with sklaid and godina as they are now; unosIspravanDo binds it
		// again after the warehouse is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(185);
		
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		
		txtBarDo = SwingUtil.createSelectAllTextField(90,true);
		txtUsluga = SwingUtil.createSelectAllTextField(35,true);
		
		txtVrprom = SwingUtil.createSelectAllTextField(30,true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(284);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(80,true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(80,true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtEntitet = SwingUtil.createSelectAllTextField(35,true);
		txtEntitet.setDocument(new StringDocument(3));
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		 
		radioPromet = SwingUtil.createJRadioButton("Promet", true);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
		
		radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
		radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
		radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
		
		radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
		radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		
		// Hidden red saldo field; printPressed hides it again after every run.
		txtSaldo1 = SwingUtil.createReadOnlyTextField(105, 25,14, SwingConstants.RIGHT, Color.RED, Color.WHITE);
		txtSaldo1.setVisible(false);

	}

	/**
	 * Each input row is a flow pane stacked into a one-column grid, and the grid sits at the south
	 * of a border pane whose north row is an empty flow pane.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelpolja = createGridPane(0, 1);
		
		JPanel content1 = createBorderPane();
		
		JPanel row = createFlowPane();
		
		ArrayList rBtns = new ArrayList();
		
		rBtns = new ArrayList();
		rBtns.add(radioSaNulama);
		rBtns.add(radioBezNula);

		content1.add(row, BorderLayout.NORTH);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 97));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);

		
		panelpolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal:", 97));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		
		panelpolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 97));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		
		panelpolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 97));
		row.add(txtDatumOd);
		
		row.add(SwingUtil.createJLabel("do:", 38));
		row.add(txtDatumDo);
		
		panelpolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Entitet:", 97));
		row.add(txtEntitet);
		
		panelpolja.add(row);
		
		content1.add(panelpolja, BorderLayout.SOUTH);
		
		aContainer.add(content1);
		
	}

	/**
	 * Places the value-basis group (no rebate, with rebate, purchase) on top and the
	 * Promet/Predračun group at the bottom of one panel.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1,2);
		

		ArrayList<JRadioButton> nizopcija = new ArrayList<>();
		nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);

		nizopcija = new ArrayList<>();
		nizopcija = new ArrayList<>();
		nizopcija.add(radioBezRabata);
		nizopcija.add(radioSaRabatom);
		nizopcija.add(radioNabavne);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1), BorderLayout.NORTH);
		
		nizopcija = new ArrayList<>();
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.SOUTH);
		
		panelopcije.add(glavnipanel);

		aContainer.add(panelopcije);
	}

	/**
	 * Single report button; if its name "IzvTotaliPoArtiklimaEntitet" reaches printPressed as
	 * aReport, none of the tariff-name checks there match, so the default ordering and GROUP BY
	 * N.SIFRA apply.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelIzvjestaj = createGridPane(0,1);
		
		panelIzvjestaj.add(createButton(new DoActionMreza(this, "Totali po artiklima i entitetima", "IzvTotaliPoArtiklimaEntitet")));


		aContainer.add(panelIzvjestaj);
	}

	/**
	 * Only in edit mode; the row's SIFRA is passed as both lower and upper article code, and the
	 * warehouse code and year come from the last validation.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if(aEditMode) {
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application,sifras,godina,pom_kartica.getIntAtCol(aRow, "SIFRA"),pom_kartica.getIntAtCol(aRow, "SIFRA"));
			 
			application.showFrame(form);
		}
	}
	
	/**
	 * Runs the column setup only once a query has produced columns; before the first print it only
	 * calls super. Row height scales with Procedure.fh, for example 1.2 gives 30. Columns given 0,
	 * 0, 0 are set to zero width, which leaves RBR, SIFRA, NAZIV, JM and KOL (shown as UKUPNO)
	 * visible.
	 */
	protected void configureTable() {
		if(pom_kartica.getColumnCount() != 0 ) {	
		
		tblSpisak.setModel(pom_kartica);
		
		tblSpisak.setRowHeight((int) (25.0 * Procedure.fh));
		
		SwingUtil.setColumn(tblSpisak, "RBR", 30, 50, 85);
		SwingUtil.setColumn(tblSpisak, "SIFRA", "ŠIFRA", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 30, 550, 785);
		SwingUtil.setColumn(tblSpisak, "JM", 50, 60, 80);
		SwingUtil.setColumn(tblSpisak, "TARIFA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "P_NAZIV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAB_VRED", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRED_UL", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRED_IZ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OSNOVICA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "PROCENAT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "KOL", "UKUPNO", 80, 95, 185);
		SwingUtil.setColumn(tblSpisak, "DOK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "DPO", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "VRPROM", 0, 0, 0);
		}
		super.configureTable();
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		
		//provera unosa
		if(!unosIspravanDo(aControl))
			return;
		
		// Tariff reports require a resolved movement type name before running.
		if (aReport.contains("IzvTotalPoPoreskimTarifama") || aReport.contains("IzvTotalPoTarifama")) {
			if(txtVrpromNatpis.getText().length() == 0) {
				JOptionPane.showMessageDialog(this, "Unesite  vrstu promjene !",
						  "Neispravan unos", JOptionPane.WARNING_MESSAGE);
				SwingUtil.setFocusTo(txtVrprom, true);
				return;
			}
		}
		
		
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		String nazivArtikla = " N.NAZIV,";
		
		
		// Factory number is checked after the catalog number, so with both options on, the name
		// column becomes FAB_BROJ - NAZIV.
		if (kataloski_prikaz) {
		  nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
		}
		if (fab_br) {
		  nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
		  
		}
		
		// Default ordering is by article name when Opcije.apoteka is set, otherwise by article
		// code; the report-name checks below can replace it.
		String orderBy = Opcije.apoteka ? " S.SIFRA, N.NAZIV,P.DPO,P.ID " : " S.SIFRA, N.SIFRA,P.DPO,P.ID " ;
		String groupBy = " GROUP BY N.SIFRA";
		
		String havingLista="";
		String havingLista1="";
		
		// Picks the date column for BETWEEN in this order: DPO, DPOR, VALUTA, and otherwise
		// PS.DATUM_U.
		String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR "  : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
		String ulaznavrijednost="";
		String izlaznavrijednost="";
		String kol_c="";
		String whereGr = "";
		
		
			kol_c = "SUM(PS.KOL)";
		
		// Each line counts on only one side: STRANA 'I' adds IZNMALD-IZNMALD, which is zero, to
		// the input sum, and KEOF -1 flips the sign. For example, an input line of 100 with KOEF
		// -1 adds -100 to VRED_UL and 0 to VRED_IZ.
		if(radioBezRabata.isSelected()) {
			ulaznavrijednost  = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,"
												 + "(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))"; 
			izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,"
												 + "(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))"; 
		}
		
		if(radioPromet.isSelected()) {
			
			TABELA = "promet ";
			TABELAS = "promets ";

		}
		
		// Both table names keep their previous value if neither radio is selected.
		if(radioPredrac.isSelected()) {
			
			TABELA = "predrac ";
			TABELAS = "predracs ";

		}
		
		// Same side rules, but on the amount net of rebate: IZNMALD 100 with IZNOSRAB 10 counts as
		// 90.
		if(radioSaRabatom.isSelected()) {
		
			ulaznavrijednost  = " SUM(IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,"
												 + "(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))"; 
			izlaznavrijednost = " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,"
												 + "(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))"; 
		}
		
		// Purchase basis sums IZND with the same side and sign rules; for
		// IzvTotalPoPoreskimTarifama, both expressions become the per-line IZNMALD - IZNOSRAB
		// without SUM.
		if(radioNabavne.isSelected()) {

			ulaznavrijednost  = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " :
				                            " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
												 + "IF(P.VRPROM='UL',(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD)),(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND)))))"; 
			izlaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " :
				                            " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
												 + "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
			ulaznavrijednost  = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " :
				                            " SUM(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
												 + "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
			izlaznavrijednost = aReport.contains("IzvTotalPoPoreskimTarifama") ? " (PS.IZNMALD - PS.IZNOSRAB) " :
				                            " SUM(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,"
												 + "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))"; 
		}
						
		// Reads the warehouse row again by company and code to get its ID, name and type for this
		// run; this local sklaid shadows the field.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		
		int sklaid = result ? rs.getIntAtCol("ID") : 0; 
		String vrsta_skladista = !rs.isEmpty() ?  rs.getStringAtCol("VRSTA_SKLADISTA") : ""; 

		paramsMap = new HashMap();
		
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "" );
		
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		
		paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
		
		// Builds the filter caption, e.g. vrprom "UL" with name "Ulaz" and entity "A1" gives "
		// VRSTA: UL-Ulaz; ENTITET: A1;".
		paramsMap.put("filteri",
				(vrprom != null  && txtVrpromNatpis.getText().trim().length() > 0 ? " VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() + ";" : "") +
				(entitet != null  && entitet.length() > 0 ? " ENTITET: " + entitet + ";" : ""));
		
		
		
	    // The order here must match the placeholders in sql: warehouse ID, year if viseGodina,
	    // article code if nonzero, movement type if not null, the two dates, then entity if not
	    // empty. Each condition mirrors the one that adds its "?".
	    ArrayList<Object> params  = new ArrayList<>();
		
	    params.add(sklaid);

		
		if(Opcije.viseGodina)
		params.add(godina);
		
		//opsezi sifara
		if(sifranOd!=0)
		params.add(sifranOd);
		
		//vrsta promjene
		if(vrprom!=null)
		params.add(vrprom);
		
		//datumi od - do
		params.add(datumOd);
		params.add(datumDo);

		
		if (entitet.length() != 0)
			params.add(entitet);
		
		// Tariff reports order by tax code, and IzvTotalPoTarifama also groups by tax code instead
		// of by article.
		if(aReport.contains("IzvTotalPoPoreskimTarifama"))
			orderBy =" S.SIFRA,PO.SIFRA,N.SIFRA ";
		
		if(aReport.contains("IzvTotalTarifaArtikal"))
			orderBy =" S.SIFRA,PO.SIFRA,N.SIFRA,P.DPO ";
		
		if(aReport.contains("IzvTotalPoTarifama")){
			orderBy =" S.SIFRA,PO.SIFRA,N.SIFRA ";
			groupBy = " group by PO.SIFRA ";
		}
	    
		// Plain text subtraction of the two SUM expressions; saldovred wraps it in parentheses and
		// names it PROD_VRED for the tariff report and SALDOVRIJED otherwise.
		String ukupnavrijednost = ulaznavrijednost+"-"+izlaznavrijednost;
		
		String saldovred = aReport.contains("IzvTotalPoPoreskimTarifama") ? 
				"(" + ukupnavrijednost + ") as PROD_VRED" : 
					"(" + ukupnavrijednost + ") as SALDOVRIJED";
		
		// For a warehouse of type "M" with kor_ovlascenje 1 and kor_ovlascenje1 8, GR movements
		// are left out.
		if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1
				&& Procedure.kor_ovlascenje1 == 8) {

			whereGr = " AND P.VRPROM<>'GR' ";

		}
		
		String pdvPolje = ",ROUND(SUM(PS.IZPDV),2) AS IZ_PDV" ;
		
		// The inner query groups and orders the rows; the outer query numbers them with the user
		// variable @a, which the (select @a:=0) derived table resets on each run, and orders by
		// RBR so the numbers follow the inner order. The price list join also matches on year when
		// viseGodina.
		String sql ="SELECT  CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,"
				+ "T.SIFRA ,T.NAZIV,T.JM,T.TARIFA,T.P_NAZIV,T.OSNOVICA,T.PROCENAT,"
				+ "T.NAB_VRED,T.VRED_UL, T.VRED_IZ, T.KATBROJ,T.SIFRAS,T.KOL, "
				+ "T.DOK,T.VRPROM,T.DPO  from (select @a:=0)a,(SELECT N.SIFRA ,"
				+ nazivArtikla
			    + "N.JM,"
				+ "(PO.SIFRA) as TARIFA,"                              
				+ "(PO.NAZIV) as P_NAZIV,"
				+ ukupnavrijednost + " OSNOVICA,"
                + "(PO.PROCENAT) PROCENAT," 
                + "SUM(ROUND(PS.KOL*C.NABCENA,2)) NAB_VRED,"  
			   	+ ulaznavrijednost  + " VRED_UL, "
				+ izlaznavrijednost + " VRED_IZ, "
				+ saldovred
				+ pdvPolje
                + ",N.KATBROJ,S.SIFRA SIFRAS,("+ kol_c + ") KOL, " 
				+ "P.DOK,P.VRPROM,P.DPO"
				+ " from " + TABELA + " as P "
				+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "
				+ (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
			    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID" + "" 
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
			   	+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				+ " LEFT OUTER JOIN porez AS PO ON PS.POREZID = PO.ID "
				+ " LEFT OUTER JOIN cenovnik AS C ON S.ID = C.SKLAID " + (Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
				+ " AND N.ID = C.NOMENID "
				+ " where P.SKLAID = ? "// ID SKLADISTA
				+ (Opcije.viseGodina ? " AND P.GODINA=? " : "")
				+ (sifranOd != 0 ? " AND N.SIFRA= ? " : "")
				+ (vrprom != null ?  " AND P.VRPROM = ? " : "") + whereGr
				+ " AND (" + opcije_datum 
				+ " BETWEEN ? and ? )"
				+ (entitet.length() != 0 ? " and K.ENTITET = ? " : "")
				+ groupBy + havingLista + havingLista1 + " order by  " + orderBy
				+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		
		
		// Runs the query with the bound parameters, and the cursor replaces pom_kartica.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);

		report = aReport;
		
		naslov = Procedure.vratiNaslovReporta(report, aName);

		paramsMap.put("izv_naslov", naslov);

		// Must follow the new cursor so the column setup sees the new columns.
		configureTable();
		
		txtSaldo1.setVisible(false);

		// The report is prepared with the new data and parameters before the superclass print step
		// runs.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * Non-numeric codes parse to 0, so a warehouse code such as "ab" fails the required check in
	 * unosIspravanDo.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		barOd = (txtBarOd.getText().trim().length() > 0 )
				? txtBarOd.getText().trim() : "0";

		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd =  Util.strToDate(txtDatumOd.getText().trim());
		datumDo =  Util.strToDate(txtDatumDo.getText().trim());
		entitet = txtEntitet.getText().trim();
	}
	
	/**
	 * Validates step by step: when aControl is the field being left, it returns true after
	 * checking only the fields before it. For example, leaving the movement type field checks the
	 * warehouse and article but not the movement type itself. A null aControl checks everything.
	 */
	public boolean unosIspravanDo(Component aControl) {

		//uvek dozvoli!
		if (aControl == txtSifras)
		return true;
		
		//javi greski
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		
		//provjeri
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 

		
		// The row must exist and either ovlascenje is 4 or OZNAKA is not "C"; short-circuiting
		// keeps OZNAKA from being read when there is no row.
		if (!(result && (Procedure.ovlascenje == 4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// An empty name means the name listener found no warehouse for the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		

		//polje barOd: predlozi datume za godinu preduzeca
		if (aControl == txtBarOd) {

			// Leaving the article field proposes the whole company year as the date range,
			// replacing any typed dates, and binds the browse again with the now known sklaid.
			txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
			KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
			return true;
		}

		//ako je vec prisutno polje barOd 
		if (txtBarOd.getText().length() > 0) {
			
		// Looks up only when the text has changed. If nomen has a matching row, its code and name
		// are used; otherwise the text is parsed as a code, so "123" gives 123 and "ABC" gives 0,
		// and 0 means no article filter.
		if (!barOd.equalsIgnoreCase(barOdStari)) {
			barOdStari = barOd;
			dodajUslov("ID", Procedure.nadjiNomenId(barOd));
			CursorTableModel rs1 = readTab("nomen");
			boolean result1 = !rs1.isEmpty();
				if(result1) {
					sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0; 
					txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
					txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
				}
				else {
					sifranOd = NumberUtil.strToIntDef(barOd, 0);
					txtSifranOd.setText(sifranOd+"");
					txtSifranOdNatpis.setText("");
				}
			
		}
		} else {
			// With an empty field barOd is "0", so sifranOd is 0, the code box shows "0", and no
			// article filter is applied.
			barOdStari = barOd;
			sifranOd = NumberUtil.strToIntDef(barOd, 0);
			txtSifranOd.setText(sifranOd+"");
			txtSifranOdNatpis.setText("");
		}

		if (aControl == txtVrprom)
		return true;
		//provjeri vrstu promjene
		if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Vrstu promjene  je neophodno unijeti.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// A typed code with no name means no VRSTA row matched it.
		if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;
		//ako je vec prisutno polje datum od - provjeri
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		//ako je vec prisutno polje datum do - provjeri
		if (aControl == txtDatumDo)
			return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		//kontrola datuma od - do
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtEntitet)
		return true;
		
		
		return true;
	}
	
	/**
	 * Saldo row: a printer button, four red "Ukupno:" labels and the saldo field, all hidden at
	 * first.
	 */
	protected void layoutComponentsSaldo(Container okvir) {
		
		JPanel red1 = createFlowPane();
		
		red1.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		
		lblUkupno1 = SwingUtil.createJLabel("Ukupno:",680,16,Color.RED);
		red1.add(lblUkupno1);
		
		lblUkupno2 = SwingUtil.createJLabel("Ukupno:",580,16,Color.RED);
		red1.add(lblUkupno2);
		
		lblUkupno3 = SwingUtil.createJLabel("Ukupno:",480,16,Color.RED);
		red1.add(lblUkupno3);
		
		lblUkupno4 = SwingUtil.createJLabel("Ukupno:",380,16,Color.RED);
		red1.add(lblUkupno4);
		
		red1.add(txtSaldo1);
		

		lblUkupno1.setVisible(false);
		lblUkupno2.setVisible(false);
		lblUkupno3.setVisible(false);
		lblUkupno4.setVisible(false);
		
		okvir.add(red1);
				
	}

}
