/*
 * Builds a report window over lager rows that are joined with nomen, skla, grupa, podgrupa, opisn
 * and cenovnik, filtered by the code ranges typed into its fields. Each button chooses one SQL
 * variant, and its rows are shown in tblSpisak with quantity and value totals, then passed to
 * PripremiReport. unosIspravanDo always calls saEkrana first, which copies the field text into the
 * filter fields; it then resolves the skla, nomen and komt IDs. printPressed reads those fields to
 * build the SQL text and a params list, which must follow the order of the '?' placeholders. It
 * sets report before configureTable, which sizes and hides columns by report name.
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
import com.pellevex.basetools.ui.IzborDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Each button in layoutComponentsEast passes a display name and a report name to DoActionMreza,
 * and printPressed compares both against literal strings. Renaming a button or a report therefore
 * changes which SQL gets built. The constructor writes to txtDatumOd right after super returns, so
 * the base class must already have called initComponents during its own construction. Field
 * initializers such as sva_skladista = false run after super returns, so they overwrite whatever
 * initComponents stored in those fields.
 */
public class IzvjestajLagerPoGrupi extends IzvjestajMrezaFrame {

	private final static long serialVersionUID = 1L;
	private JTextField txtSifras, txtSifrasNatpis;
	private JTextField txtBrendOd, txtBrendDo, txtBrendNatpis;
	private JTextField txtUvoznikOd, txtUvoznikDo, txtUvoznikNatpis;
	private JTextField txtGrupaOd, txtGrupaDo, txtGrupaNatpis;
	private JTextField txtPodgrupaOd, txtPodgrupaDo, txtPodgrupaNatpis;
	private JTextField txtSifranOd, txtSifranOdNatpis;
	private JTextField txtSifranDo, txtSifranDoNatpis;
	private JTextField txtSifraSkla;
	private JTextField txtDatumOd, txtDatumDo;
	private JTextField txtOpisn, txtOpisnNatpis;
	private JTextField txtVelicina, txtVelicinaNatpis;
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;
	private JTextField txtFab_broj;
	/**
	 * For fab_broj, null means no "N.FAB_BROJ LIKE ?" clause. zastupnicki_program adds a clause
	 * only when it equals "D" or "N", ignoring case. An empty string leaves that filter off.
	 */
	private String fab_broj = "";
	private String zastupnicki_program = "";
	/**
	 * null leaves out both the "N.OZNLEKNELEK= ?" clause and its parameter. saEkrana keeps this
	 * null unless opcija_medikofarm is set and the field holds text.
	 */
	private String oznakaleknelek=null;
	/**
	 * Column headers for KOL1..KOL11 in the IzvStanjeLageraPoGrupiSve report. printPressed loads
	 * them from the lager_skla row with SIFRA 1, and configureTable reads them later.
	 */
	private String naziv1 = "",naziv2 = "",naziv3 = "",naziv4 = "",naziv5 = "",naziv6 = "",naziv7 = "",naziv8 = "",
			naziv9 = "",naziv10 = "",naziv11 = "";
	/**
	 * skla IDs that are written straight into the eleven SUM(IF(S.ID=...)) columns of the
	 * IzvStanjeLageraPoGrupiSve query. A value of 0 matches no skla row, so that column sums to
	 * zero.
	 */
	private int skla1=0,skla2=0,skla3=0,skla4=0,skla5=0,skla6=0,skla7=0,skla8=0,skla9=0,skla10=0,skla11=0;
	boolean opcija_medikofarm = false, opcija_prikazinabcen=false;
	private boolean sva_skladista = false;
	/**
	 * sklaid is the ID of the skla row whose SIFRA equals sifras, and unosIspravanDo resolves it.
	 * sifraOd and sifraDo are the raw nomen codes. nomenidOd and nomenidDo are their resolved IDs,
	 * and the value 0 means the code was not found.
	 */
	private int sklaid = 0,sifraOd=0, sifraDo=0, nomenidOd=0, nomenidDo=0;
	/**
	 * A comma-separated list of skla codes from txtSifraSkla. saEkrana overwrites it, as null when
	 * the field is empty, only when Dodatak.piramida() is true. printPressed strips it to digits
	 * and commas before putting it into an IN list.
	 */
	private String sifraskla = "";
	private Date datumOd = null;
	private Date datumDo = null;
	private int opisn = 0;
	private int vel = 0;
	private JRadioButton radioSifra, radioNaziv, radioKatBrojOrder,
	 	radioBezNula, radioSaNulama, radioFabrickiBroj, radioKatBroj, radioBarKod,
	 	radioProdajne, radioNabavne, radioProsNabavne;
	JLabel lblUkupno,lblUkupnoPrazno,lblKolicina,lblKolicinaPrazno;

	private int sifras = 0;
	private int brendOd=0, brendDo=0;
	/**
	 * uvoznikOd and uvoznikDo hold the typed KOMT codes. The ...id fields hold the matching komt
	 * ID values that saEkrana looks up, and those IDs are what the N.UVOZNIKID BETWEEN filter
	 * compares against.
	 */
	private int uvoznikOd=0, uvoznikDo=0,   uvoznikOdid=0, uvoznikDoid=0;
	private int grupaOd=0, grupaDo=0;
	/**
	 * After saEkrana, podgrupaOd is the trimmed text, which is never null. podgrupaDo is null when
	 * its field is empty, and that null is what switches off the "P.SIFRA BETWEEN ? AND ?" clause
	 * and its two parameters.
	 */
	private String podgrupaOd, podgrupaDo;
	private int godina=0;
	JLabel lblNaziv, lblSifod, lblSifdo, lblSifraPr;
	private JTextField txtSaldoVrednost;
	private JTextField txtSaldoKolicine;
	private boolean opcija_Trigma=false, opcija_icm=false;

	/**
	 * Creates a new <code>IzvjestajLagerPoGrupi</code> instance.
	 *
	 */
	public IzvjestajLagerPoGrupi(Application aApp) {
		// The base frame builds the components during this super call. That is why txtSifras and
		// txtDatumOd can be used just below without being created here.
		super(aApp, 500, 290);

		setTitle(Nazivi.Izvještaj(false)+" lagera po brendu,grupi,podgrupi i opisu");
		// This runs saEkrana once to load the filter fields. It returns at once because the
		// control given is txtSifras itself, so no validation messages appear while the window is
		// opening.
		unosIspravanDo(txtSifras);
		// An empty model has no columns, so the first configureTable call just delegates to the
		// base class until a report has filled pom_kartica.
		pom_kartica = new CursorTableModel();
		
		tblSpisak.setModel(pom_kartica);
		
		// godina is set only here, after construction. The article browse listeners bound in
		// initComponents saw godina as 0, and unosIspravanDo binds them again with this value.
		godina = Procedure.godina_preduzeca;
		// The dates default to the whole year of Procedure.godina_preduzeca, "01.01." to "31.12.".
		// saEkrana reads them back only when Dodatak.piramida() is true.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);

		pack();
		// These options are read again here because the field initializers reset sva_skladista and
		// the opcija_ flags to false after initComponents had set them. Only opcija_medikofarm,
		// being package-private with an initializer, needs this just as much, so all five are
		// refreshed.
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
	}


	protected void initComponents() {

		// tblSpisak is created here with its size. The constructor later installs pom_kartica as
		// its model.
		tblSpisak = getTable(790, 260);

		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);

		txtSifras = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		// The listener looks up NAZIV in SKLA by SIFRA and writes it into txtSifrasNatpis.
		// unosIspravanDo treats an empty label as proof that the typed skla code does not exist.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifranOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranOd.setDocument(new NumberDocument(9));
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranOd.addFocusListener(new NazivPoKljucuListener(txtSifranOd, txtSifranOdNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranOd.addFocusListener(new ProveraUnosaListener(this));
		// sklaid and godina are still 0 when this runs during construction. unosIspravanDo calls
		// poveziBrowseArtikal again with the resolved values whenever the check stops at
		// txtSifranOd or txtSifranDo.
		KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranDo.setDocument(new NumberDocument(9));
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranDo.addFocusListener(new NazivPoKljucuListener(txtSifranDo, txtSifranDoNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranDo.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);

		txtBrendOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtBrendOd.setDocument(new NumberDocument(6));
		txtBrendOd.addFocusListener(new ProveraUnosaListener(this));
		// txtBrendOd and txtBrendDo both write their looked-up name into this one label. The same
		// sharing holds for the uvoznik, grupa and podgrupa pairs below.
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(225);
		txtBrendOd.addFocusListener(new NazivPoKljucuListener(txtBrendOd, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrendOd.addKeyListener(KeyListeners.browseBrend(txtBrendOd, application));

		txtBrendDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtBrendDo.setDocument(new NumberDocument(6));
		txtBrendDo.addFocusListener(new ProveraUnosaListener(this));
		txtBrendDo.addFocusListener(new NazivPoKljucuListener(txtBrendDo, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrendDo.addKeyListener(KeyListeners.browseBrend(txtBrendDo, application));

		txtUvoznikOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtUvoznikOd.addFocusListener(new ProveraUnosaListener(this));
		txtUvoznikNatpis = SwingUtil.createReadOnlyTextField(225);
		txtUvoznikOd.addFocusListener(new NazivPoKljucuListener(txtUvoznikOd, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtUvoznikOd.addKeyListener(KeyListeners.browseKomt(txtUvoznikOd, application));

		txtUvoznikDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtUvoznikDo.setDocument(new NumberDocument(6));
		txtUvoznikDo.addFocusListener(new ProveraUnosaListener(this));
		txtUvoznikDo.addFocusListener(new NazivPoKljucuListener(txtUvoznikDo, txtUvoznikNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtUvoznikDo.addKeyListener(KeyListeners.browseKomt(txtUvoznikDo, application));

		txtGrupaOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(225);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));

		txtGrupaDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtGrupaDo.setDocument(new NumberDocument(6));
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));

		txtPodgrupaOd = SwingUtil.createSelectAllTextField(44, true, 4);
		// Podgrupa codes are typed as text and kept as strings. printPressed therefore binds them
		// as strings in "P.SIFRA BETWEEN ? AND ?", so the comparison follows the column type
		// rather than an int.
		txtPodgrupaOd.setDocument(new StringDocument(6));
		txtPodgrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(225);
		txtPodgrupaOd.addFocusListener(new NazivPoKljucuListener(txtPodgrupaOd, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaOd.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaOd, application));

		txtPodgrupaDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtPodgrupaDo.setDocument(new StringDocument(6));
		txtPodgrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaDo.addFocusListener(new NazivPoKljucuListener(txtPodgrupaDo, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupaDo.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupaDo, application));

		// This field accepts a list of skla codes. printPressed keeps only digits and commas from
		// it, for example " 1, 2 ,3" becomes "1,2,3", and then places the result into an SQL IN
		// list.
		txtSifraSkla = SwingUtil.createSelectAllTextField(225, true);
		txtSifraSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSkla.setDocument(new StringDocument(520));
		txtSifraSkla.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifraSkla.addKeyListener(KeyListeners.browseSkla(txtSifraSkla, application, true));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		// DateDocument restricts the input. saEkrana turns the text into a Date with
		// Util.strToDate, and printPressed checks the result for null before running the
		// "Neprodavani artikli" report.
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20, true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
		txtFab_broj = SwingUtil.createSelectAllTextField(60, true);
		txtFab_broj.setDocument(new StringDocument(20));
		txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
		
		txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20, true);
		// This field holds a single character. When opcija_medikofarm is set and the field is not
		// empty, its text is bound to "N.OZNLEKNELEK= ?".
		txtOznakaLekNelek.setDocument(new StringDocument(1));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

		txtOpisn = SwingUtil.createSelectAllTextField(44, true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(300);

		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));

		txtVelicina = SwingUtil.createSelectAllTextField(44, true, 4);
		txtVelicina.setDocument(new NumberDocument(6));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		txtVelicinaNatpis = SwingUtil.createReadOnlyTextField(300);
		txtVelicina.addFocusListener(new NazivPoKljucuListener(txtVelicina, txtVelicinaNatpis, "VELICINA",
				"SIFRA", "NAZIV"));
		txtVelicina.addKeyListener(KeyListeners.browseVelicine(txtVelicina, application));

		// The default sort follows the KATALOSKI_PRIKAZ option: sort by catalogue number when it
		// is on, by article code otherwise. printPressed maps the selected radio to orderBy.
		radioSifra = SwingUtil.createJRadioButton("Po šifri artikla", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioKatBrojOrder.addActionListener(this);

		// These radios choose the price expression opcCena and the column name cenaw. printPressed
		// forces radioProdajne when Procedure.kor_ovl_apl is 6 or 7.
		radioProdajne = SwingUtil.createJRadioButton("Prodajne", true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne", false);

		// These radios decide which nomen code fills the KATBROJ and BARKOD aliases in the SQL,
		// and which column configureTable shows with which header.
		radioKatBroj = SwingUtil.createJRadioButton("Katalo\u0161ki broj", false);
		radioFabrickiBroj = SwingUtil.createJRadioButton("Fabri\u010dki broj", Opcija.ukljuceno(Opcija.FABRICKI_BROJ));
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.FABRICKI_BROJ));

		// radioBezNula adds "L.KOLUL <> L.KOLIZ" to the WHERE clause. In the two nomen-based
		// viseGodina queries it adds "HAVING KOL<>0" instead.
		radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
		radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);

		// printPressed fills these read-only fields with the rounded VRIJEDNOST (or UKUPNO) and
		// KOL sums of the loaded rows.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(200,30, 22, 4, Color.red, Color.white);
		txtSaldoKolicine = SwingUtil.createReadOnlyTextField(200,30, 22, 4, Color.red, Color.white);
	}

	/**
	 * Changing the sort radio reloads the fields through unosIspravanDo. All three branches then
	 * send focus back to txtSifras, so the result is the same whichever sort is selected.
	 */
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		if (radioSifra.isSelected()) SwingUtil.setFocusTo(txtSifras, true);
		if (radioNaziv.isSelected()) SwingUtil.setFocusTo(txtSifras, true);
		if (radioKatBrojOrder.isSelected()) SwingUtil.setFocusTo(txtSifras, true);
	}

	protected void layoutComponentsCenter(Container aContainer) {

		// The rows below are added only under certain options. So the set of visible filters, and
		// therefore which fields saEkrana can find filled, depends on Dodatak.auto_in(),
		// MINI_ROBNO, Dodatak.piramida(), opcija_medikofarm and Dodatak.leon().
		JPanel content = createGridPane(opcija_medikofarm ? 4 : 0, 1);
		JPanel contentGrid = createGridPane(0, 1);
		JPanel contentGrid1 = createGridPane(0, 1);

		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioFabrickiBroj);
		rBtns.add(radioKatBroj);
		rBtns.add(radioBarKod);
		// ---- Radio Panel ----
		contentGrid.add(SwingUtil.createRadioGroupPane(rBtns, 1, 0));
		content1.add(contentGrid, BorderLayout.NORTH);
		rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioSaNulama);
		rBtns.add(radioBezNula);
		// ---- Radio Panel1 ----
		contentGrid1.add(SwingUtil.createRadioGroupPane(rBtns, 1, 2));
		content1.add(contentGrid1, BorderLayout.CENTER);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 60));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		// Without Dodatak.auto_in() the article range fields are never shown. sifraOd and sifraDo
		// stay 0 and nomenidOd stays 0, so printPressed adds no nomen range.
		if (Dodatak.auto_in()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Artikal od:", 60));
			row.add(txtSifranOd);
			row.add(txtSifranOdNatpis);
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Artikal do:", 60));
			row.add(txtSifranDo);
			row.add(txtSifranDoNatpis);
			content.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:", 60));
		row.add(txtBrendOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtBrendDo);
		row.add(txtBrendNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:", 60));
		row.add(txtGrupaOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtGrupaDo);
		row.add(txtGrupaNatpis);
		content.add(row);

		// With MINI_ROBNO on, the podgrupa, piramida and medikofarm rows are hidden. saEkrana
		// still reads those fields, which then hold only whatever text they were given, by default
		// none.
		if(!Opcija.ukljuceno(Opcija.MINI_ROBNO)){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Podgrupa:", 60));
			row.add(txtPodgrupaOd);
			row.add(SwingUtil.createJLabel("do:", 30));
			row.add(txtPodgrupaDo);
			row.add(txtPodgrupaNatpis);
			content.add(row);
			if(Dodatak.piramida()){
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Skla 1,2,3:", 60));
				row.add(txtSifraSkla);
				content.add(row);
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Datum od:", 60));
				row.add(txtDatumOd);
				row.add(SwingUtil.createJLabel("do:", 20));
				row.add(txtDatumDo);
				content.add(row);
			}
			if (opcija_medikofarm) {
				row = createFlowPane();
				row.add(SwingUtil.createJLabel("Zast. program :", 60));
				row.add(txtZastupnickiProgram);
				row.add(SwingUtil.createJLabel("Lijek/Nelijek :", 100));
				row.add(txtOznakaLekNelek);
				row.add(SwingUtil.createJLabel("Fabrika :", 100));
				row.add(txtFab_broj);
				content.add(row);
			}
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Uvoznik:", 60));
		row.add(txtUvoznikOd);
		row.add(SwingUtil.createJLabel("do:", 30));
		row.add(txtUvoznikDo);
		row.add(txtUvoznikNatpis);
		content.add(row);

		row = createFlowPane();
		// Under Dodatak.leon() the same txtOpisn field gets a different label. Its value is still
		// bound to "N.OPISN= ?".
		row.add(SwingUtil.createJLabel(Dodatak.leon() ? "Boja:" : "Opis:", 60));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);

		if (Dodatak.leon()) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Veličina:", 60));
			row.add(txtVelicina);
			row.add(txtVelicinaNatpis);
			content.add(row);
		}

		// The code-type radios go NORTH, the zero-row radios CENTER and the filter rows SOUTH of
		// the same border pane.
		content1.add(content, BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		JPanel panelDugmad1 = createGridPane(0, 1);
		JPanel content = createBorderPane();
		
		// "Stanje lagera" and "Stanje lagera-rezervacija" below use the same report. printPressed
		// tells them apart only by aName, which switches kolw to "L.KOLUL - L.KOLIZ-L.KOLREZ".
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera",(Dodatak.trimix() ? "IzvStanjeLageraPoGrupi1" : "IzvStanjeLageraPoGrupi"))));
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - cenovnik","IzvStanjeLageraPoGrupiCenovnik")));
		if (Opcije.viseGodina) {
			// This button shares its report with the cenovnik button. It exists only when
			// Opcije.viseGodina is set, which is also the only case where printPressed builds the
			// nomen-based "Stanje lagera - artikli" query.
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - artikli","IzvStanjeLageraPoGrupiCenovnik")));
		}
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - min.zalihe","IzvStanjeLageraIspodMinZaliha")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Trebovanje po grupi i podgrupi","IzvStanjeLageraPoGrupiTrebovanje")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera-rezervacija",(Dodatak.trimix() ? "IzvStanjeLageraPoGrupi1" : "IzvStanjeLageraPoGrupi"))));
		panelDugmad.add(createButton(new DoActionMreza(this, "Rezervacija","IzvStanjeLageraPoGrupiRezervacija")));
		
		if (Dodatak.piramida()) {
			panelDugmad1.add(createButton(new DoActionMreza(this, "Artikli","IzvListaArtikalaPiramida")));
			// The UpisTrace button appears only for Procedure.ovlascenje 99. printPressed also
			// requires Procedure.sifra_preduzeca == 1 before it writes anything.
			if (Procedure.ovlascenje == 99) {
				panelDugmad1.add(createButton(new DoActionMreza(this, "Upis Trace","UpisTrace")));
			}
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager Min,Max","IzvStanjeLageraPoGrupiMinMax")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Stanje lagera rez/rasp","IzvStanjeLageraPoGrupiRezervisanoRaspolozivo")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Neprodavani artikli","IzvStanjeLageraPoGrupiNeprodavano")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager 1,2,3","IzvStanjeLageraPoGrupiLager123")));
			panelDugmad1.add(createButton(new DoActionMreza(this, "Lager težine","IzvStanjeLageraPoGrupiTezina")));
		}
		content.add(panelDugmad1, BorderLayout.EAST);
		if (opcija_icm) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - opis","IzvStanjeLageraPoGrupiOpis")));
		}
		if (opcija_Trigma) {
			// Both buttons use IzvStanjeLageraPoGrupiTotal. Only the name "Stanje lagera - total
			// grupa" joins grupa as G. The brand button, and the medikofarm one below whose name
			// ends in a space, join brend as G instead.
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total brend","IzvStanjeLageraPoGrupiTotal")));
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total grupa","IzvStanjeLageraPoGrupiTotal")));
		}
		if (sva_skladista && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			// The trailing space in the name does not affect any comparison, because printPressed
			// tests this report by its report name, not by aName.
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - sva skladišta ","IzvStanjeLageraPoGrupiSve")));// ispisuje stanje za sva skladista
		}
		if (opcija_medikofarm) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - total ","IzvStanjeLageraPoGrupiTotal")));
		}
		if (opcija_prikazinabcen && !Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Popisna lista bez količina","IzvPopisLageraBezKolGrupa")));
		}
		if (Dodatak.auto_in()) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Deklaracije - katalo\u0161ki broj","CijeneMale13x5KatbrojBezCijeneLager")));
		}
		if (Dodatak.dekor()) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Trebovanje po grupi i podgrupi-svi artikli","IzvStanjeLageraPoGrupiTrebovanjeDekor")));
		}
		
		content.add(panelDugmad, BorderLayout.WEST);
		aContainer.add(content);
	}


	protected void layoutComponentsSaldo(Container aContainer) {

		// lblUkupnoPrazno and lblKolicinaPrazno start hidden. printPressed shows lblUkupnoPrazno
		// in place of lblUkupno and txtSaldoVrednost for the Deklaracije report, and swaps them
		// back for every other report.
		lblKolicina = SwingUtil.createJLabel("Kol.:", 355, 22, Color.red);
		lblKolicinaPrazno = SwingUtil.createJLabel(" ", 856, 22, Color.red);
		lblKolicinaPrazno.setVisible(false);
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 155, 22, Color.red);
		lblUkupnoPrazno = SwingUtil.createJLabel(" ", 856, 22, Color.red);
		lblUkupnoPrazno.setVisible(false);


		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		row.add(lblKolicina);
		row.add(lblKolicinaPrazno);
		row.add(txtSaldoKolicine);
		row.add(lblUkupno);
		row.add(lblUkupnoPrazno);
		row.add(txtSaldoVrednost);

		aContainer.add(row);
	}

	  protected void layoutComponentsWest(Container aContainer) {

	    ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
	    nizOpcija.add(radioSifra);
	    nizOpcija.add(radioNaziv);
		nizOpcija.add(radioKatBrojOrder);

	    JPanel panelopcije = createBorderPane();
	    // The sort radios go at the top and the price-type radios below. Each list passed to
	    // createRadioGroupPane forms its own group.
	    panelopcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1), BorderLayout.NORTH);
	    nizOpcija = new ArrayList<JRadioButton>();
	    nizOpcija.add(radioProdajne);
	    nizOpcija.add(radioNabavne);
	    nizOpcija.add(radioProsNabavne);
	    panelopcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 0, 1), BorderLayout.CENTER);
	    aContainer.add(panelopcije);
	 }



	/**
	 * Text that is blank or does not parse becomes 0, and a 0 in a "Do" field turns that range
	 * filter off in printPressed. For example, brendOd 5 with brendDo blank gives no brand filter.
	 * brendOd blank with brendDo 7 gives "N.BREND BETWEEN 0 AND 7".
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);

		brendOd = NumberUtil.strToIntDef(txtBrendOd.getText().trim(), 0);
		brendDo = NumberUtil.strToIntDef(txtBrendDo.getText().trim(), 0);

		uvoznikOd = NumberUtil.strToIntDef(txtUvoznikOd.getText().trim(), 0);
		uvoznikDo = NumberUtil.strToIntDef(txtUvoznikDo.getText().trim(), 0);

		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);

		podgrupaOd = txtPodgrupaOd.getText().trim();
		podgrupaDo = TextUtil.nullIfEmpty(txtPodgrupaDo.getText().trim());

		// The date and skla-list fields are read only under Dodatak.piramida(). Otherwise
		// sifraskla, datumOd and datumDo keep their earlier values.
		if(Dodatak.piramida()){
			sifraskla = TextUtil.nullIfEmpty(txtSifraSkla.getText().trim());
			datumOd = Util.strToDate(txtDatumOd.getText().trim());
			datumDo = Util.strToDate(txtDatumDo.getText().trim());

		}
		// Without opcija_medikofarm, these three filters are forced off: null, "" and null. Text
		// left in the hidden fields is then ignored.
		oznakaleknelek =  opcija_medikofarm ? TextUtil.nullIfEmpty(txtOznakaLekNelek.getText().trim()) : null;
		zastupnicki_program = opcija_medikofarm ? txtZastupnickiProgram.getText().trim() : "";
		fab_broj = opcija_medikofarm ? TextUtil.nullIfEmpty(txtFab_broj.getText().trim()) : null;

		opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		if (Dodatak.leon()) {
			vel = NumberUtil.strToIntDef(txtVelicina.getText().trim(), 0);
		}
		
		// Each lookup adds its SIFRAP and SIFRA conditions right before the read. The same pairing
		// is repeated before every readTab and findCol call in this class. For example, an empty
		// txtUvoznikOd gives SIFRA 0, usually no row, and so an ID of 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", uvoznikOd);
		CursorTableModel rs = findCol("komt","ID");
		uvoznikOdid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", uvoznikDo);
		rs = findCol("komt","ID");
		uvoznikDoid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	/**
	 * Before any report has run, pom_kartica has no columns, so only the base setup runs. This
	 * method reads report, which printPressed sets before calling it.
	 */
	protected void configureTable() {

		if (pom_kartica.getColumnCount() == 0) {
			super.configureTable();
			return;
		}

		tblSpisak.setModel(pom_kartica);
		// The row height scales with Procedure.fh. For example, fh 1.2 gives (int)(25*1.2) = 30.
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));

		// cenaw here starts from the skla row's VRSTA_SKLADISTA. The Nabavne and Pros.Nabavne
		// radios are checked last, so they override any skla type. With dots replaced by
		// underscores, cenaw matches the price column alias that printPressed used in the SQL.
		String cenaw = "CENA";

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");																				
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		
		if (vrsta_skladista.equalsIgnoreCase("V")) {
			cenaw = "VEL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("W")) {
			cenaw = "VEL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("M")) {
			cenaw = "MAL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("Q")) {
			cenaw = "MAL."+Nazivi.CIJENA(false)+"2";
		}
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS."+Nazivi.CIJENA(false);
		}
		if (radioNabavne.isSelected()) {
			cenaw = "NAB."+Nazivi.CIJENA(false);
		}
		if (radioProsNabavne.isSelected()) {
			cenaw = "PROS.NAB."+Nazivi.CIJENA(false);
		}

		// Widths 0,0,0 collapse a column, leaving its data in the model. The variant with an extra
		// string also sets the header text.
		if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "BREND", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			// The KATBROJ alias in the SQL holds N.FAB_BROJ when radioFabrickiBroj is selected. So
			// the column named KATBROJ is shown under a FAB_BROJ header, and with neither radio
			// selected the BAR_KOD column is shown.
			SwingUtil.setColumn(tblSpisak,
					radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD",
					radioKatBroj.isSelected() ? "KATBROJ" :
							radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD",
							150, 270, 300);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 40, 95, 130);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "KOLUL", 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "KOLIZ", 80, 105, 125);
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOLP", 0, 0, 0);
		}
		else if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 100, 140);
			SwingUtil.setColumn(tblSpisak, "TEZINA","TEŽINA", 80, 100, 140);
			SwingUtil.setColumn(tblSpisak, "KOMPAK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA","KUBIKA?A", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
			
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		}
		
		else if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMax")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "BREND", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 40, 60, 130);
			SwingUtil.setColumn(tblSpisak, "KOL", "KOLIČINA", 50, 60, 80);
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		}
		else if (!report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 40, 55, 65);
			SwingUtil.setColumn(tblSpisak, "BREND", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "KLASA", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "PODKL", 40, 55, 85);
			if (radioKatBroj.isSelected()) {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			} else {
				SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 75, 85);
			}
			if (!radioKatBroj.isSelected()) {
				SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			}
			if (!radioFabrickiBroj.isSelected()) {
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, "BAR_KOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak,
					radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 60,
							130, 220);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 350, 550);
			SwingUtil.setColumn(tblSpisak, "JM", 30, 40, 60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 40, 95, 130);
			SwingUtil.setColumn(tblSpisak, "KOL", 80, 105, 125);
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 80, 105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);

			// IzvStanjeLageraIspodMinZaliha names its price alias LAGCENA while the others use
			// LAGCEN, matching the alias chosen in printPressed's SQL.
			if(report.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")){
				SwingUtil.setColumn(tblSpisak, "LAGCENA", 0, 0, 0);

			}else{
				SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);

			}
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			// naziv1..naziv11 were loaded by printPressed before it called configureTable, so each
			// KOLn column is headed with its skla name. The single KOL, price and value columns
			// are then collapsed.
			if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
				SwingUtil.setColumn(tblSpisak, "KOL1", naziv1, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL2", naziv2, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL3", naziv3, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL4", naziv4, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL5", naziv5, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL6", naziv6, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL7", naziv7, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL8", naziv8, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL9", naziv9, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL10", naziv10, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "KOL11", naziv11, 60, 85, 95);
				SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 0, 0, 0);
			}
		}
		
		else {
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BREND", 40, 55, 85);
			SwingUtil.setColumn(tblSpisak, "KLASA", 40, 50, 100);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 0, 0, 0);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 100, 350, 750);
			if(report.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")){
				SwingUtil.setColumn(tblSpisak, "LAGCENA", 0, 0, 0);

			}else{
				SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);

			}
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak,
					radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD",
					radioKatBroj.isSelected() ? "KATBROJ" :
							radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD",
									150, 270, 300);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		}
		super.configureTable();
	}

	public void printPressed(Component aControl, String aName, String aReport) {

		// Users whose Procedure.kor_ovl_apl is 6 or 7 always get selling prices, whatever radio
		// they picked.
		if (Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7) {
			radioProdajne.setSelected(true);
		}
		// Validation runs first, which also refreshes every filter field through saEkrana and
		// resolves sklaid and the nomen IDs that the rest of this method reads.
		if (!unosIspravanDo(aControl)) {
			return;
		}

		String orderBy = "";
		String groupBy = "";
		String opcCena = "";
		String whereGr = "";
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");																				
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		// This local sklaid is looked up again from the same skla row and hides the field of the
		// same name. It becomes the first parameter for "L.SKLAID = ?" and the %d value of the
		// cenovnik queries.
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		if (radioNaziv.isSelected()) {
			orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
		}
		if (radioSifra.isSelected()) {
			orderBy = "S.SIFRA,N.SIFRA ";
		}
		if (radioKatBrojOrder.isSelected()) {
			orderBy = "S.SIFRA,N.KATBROJ";
		}

		// If VRSTA_SKLADISTA is "P", the radios are ignored and cenaw is "PROS." plus CIJENA. For
		// the other types the else branch lets Nabavne or Pros.Nabavne replace the type-based
		// name. For example, type "M" with Nabavne ends as "NAB." plus CIJENA.
		String cenaw = "CENA";
		if (vrsta_skladista.equalsIgnoreCase("V")) {
			cenaw = "VEL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("W")) {
			cenaw = "VEL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("M")) {
			cenaw = "MAL."+Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("Q")) {
			cenaw = "MAL."+Nazivi.CIJENA(false)+"2";
		}
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS."+Nazivi.CIJENA(false);
		}
		else {
			if (radioNabavne.isSelected()) {
				cenaw = "NAB."+Nazivi.CIJENA(false);
			} else {
				if (radioProsNabavne.isSelected()) {
					cenaw = "PROS.NAB."+Nazivi.CIJENA(false);
				}

			}
		}

		// With PRIKAZ_NAB_CIJENE on, a NAB_CENA column is added. For type "P" it is computed as
		// (VREDNABUL-VREDNABIZ)/(KOLUL-KOLIZ) and is 0 when the quantity is not positive, so there
		// is no division by zero. For example, 120-48 over 10-4 gives 12. The decimals are 6 under
		// Dodatak.pass(), otherwise the option value, otherwise 3.
		String nabcen = "", nabcena = "";
		if(opcija_prikazinabcen){
			if(!vrsta_skladista.equalsIgnoreCase("P")){
				nabcen = "C.NABCENA NAB_CENA,";
			}
			else {
				nabcen = "(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"
						+ (Dodatak.pass() ? 6 :
							Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) 
							? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)
						+ "),0.000000))NAB_CENA,";
			}
			nabcena = "T."+"NAB_CENA,";
		}
		// opcCena defaults to C.NABCENA, which is what Nabavne uses. Type "P" uses the average
		// selling value per unit left, with a default of 5 decimals. Prodajne uses C.PRODCENA.
		// Pros.Nabavne uses the average purchase value, as in NAB_CENA above.
		opcCena = "(C.NABCENA)";
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),"
					+ (Dodatak.pass() ? 6 : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
						? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 5)
					+ "),0.000000)"; 
		}
		else {
			if (radioProdajne.isSelected()) {
			    opcCena = "(C.PRODCENA)";
			}
			else if (radioProsNabavne.isSelected()) {
				opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),"
						+ (Dodatak.pass() ? 6 : Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA)
							? Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA) : 3)
						+ "),0.000000)";
			}
		}

		// paramsMap is rebuilt on every run and passed with the rows to PripremiReport. izv_naslov
		// is added just before configureTable.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifra_skladista1", sifraskla);
		paramsMap.put("grupaOd", grupaOd);
		paramsMap.put("podgrupaOd", podgrupaOd);
		paramsMap.put("grupaDo", grupaDo);
		paramsMap.put("podgrupaDo", podgrupaDo);
		paramsMap.put("cenaw", cenaw);
		paramsMap.put("cenaw1", cenaw.replace(".", "_"));
		paramsMap.put("barkod",
				radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BARKOD");
		// The eleven slots are cleared on every run of this report. Then, only with sva_skladista,
		// they are loaded from the lager_skla row with SIFRA 1, and a missing row leaves them 0
		// and "".
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			skla1=0;naziv1="";skla2=0;naziv2="";skla3=0;naziv3="";
			skla4=0;naziv4="";skla5=0;naziv5="";skla6=0;naziv6="";
			skla7=0;naziv7="";skla8=0;naziv8="";skla9=0;naziv9="";
			skla10=0;naziv10="";skla11=0;naziv11="";

			if (sva_skladista) {
				dodajUslov("SIFRA", 1);																				
				rs = readTab("lager_skla");
				boolean result = !rs.isEmpty();
				skla1 = result ? rs.getIntAtCol("SKLA1") : 0;
				naziv1 = result ? rs.getStringAtCol("NAZIV1") : "";
				skla2 = result ? rs.getIntAtCol("SKLA2") : 0;
				naziv2 = result ? rs.getStringAtCol("NAZIV2") : "";
				skla3 = result ? rs.getIntAtCol("SKLA3") : 0;
				naziv3 = result ? rs.getStringAtCol("NAZIV3") : "";
				skla4 = result ? rs.getIntAtCol("SKLA4") : 0;
				naziv4 = result ? rs.getStringAtCol("NAZIV4") : "";
				skla5 = result ? rs.getIntAtCol("SKLA5") : 0;
				naziv5 = result ? rs.getStringAtCol("NAZIV5") : "";
				skla6 = result ? rs.getIntAtCol("SKLA6") : 0;
				naziv6 = result ? rs.getStringAtCol("NAZIV6") : "";
				skla7 = result ? rs.getIntAtCol("SKLA7") : 0;
				naziv7 = result ? rs.getStringAtCol("NAZIV7") : "";
				skla8 = result ? rs.getIntAtCol("SKLA8") : 0;
				naziv8 = result ? rs.getStringAtCol("NAZIV8") : "";
				skla9 = result ? rs.getIntAtCol("SKLA9") : 0;
				naziv9 = result ? rs.getStringAtCol("NAZIV9") : "";
				skla10 = result ? rs.getIntAtCol("SKLA10") : 0;
				naziv10 = result ? rs.getStringAtCol("NAZIV10") : "";
				skla11 = result ? rs.getIntAtCol("SKLA11") : 0;
				naziv11 = result ? rs.getStringAtCol("NAZIV11") : "";
				paramsMap.put("naziv1", naziv1);
				paramsMap.put("naziv2", naziv2);
				paramsMap.put("naziv3", naziv3);
				paramsMap.put("naziv4", naziv4);
				paramsMap.put("naziv5", naziv5);
				paramsMap.put("naziv6", naziv6);
				paramsMap.put("naziv7", naziv7);
				paramsMap.put("naziv8", naziv8);
				paramsMap.put("naziv9", naziv9);
				paramsMap.put("naziv10", naziv10);
				paramsMap.put("naziv11", naziv11);
			}
		}

		// When aControl is one of the three checked fields, the method returns without running the
		// report, so the user can keep typing. Otherwise each missing value stops the run and
		// moves focus to its field. For example, datumOd after datumDo fails at the last check.
		if (aName.equalsIgnoreCase("Neprodavani artikli")) {
			if (aControl == txtSifraSkla) {
				return;
			}
			else if(txtSifraSkla.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište(Skla 1,2,3)");
				SwingUtil.setFocusTo(txtSifraSkla, true);
				return;
			}
			if (aControl == txtDatumOd) {
				return;
			}
			else if(datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
			if (aControl == txtDatumDo) {
				return;
			}
			else if(datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			else if(datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}
		}

		// Values are added here in the same order as the '?' placeholders appear in whichever SQL
		// text is built below. Any new placeholder needs its value inserted at the matching
		// position, and under the matching condition.
		ArrayList<Object> params = new ArrayList<Object>();
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve") &&
				!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavano") &&
				!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123") &&
				!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina")) {
			params.add(sklaid);
		}
		// The skla-list reports bind SIFRAP instead of sklaid. Only the Neprodavano report then
		// binds datumOd and datumDo, for the "DPO BETWEEN ? and ?" clause that follows its WHERE.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavano") ||
				aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123") ||
				aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina")) {
			params.add(Procedure.sifra_preduzeca);
			if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123") &&
					!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina")) {
				params.add(datumOd);
				params.add(datumDo);
			}
		}
		// This matches the "L.GODINA=?" or "C.GODINA=?" clause that each variant adds right after
		// its skla condition when Opcije.viseGodina is on.
		if (Opcije.viseGodina) {
			params.add(godina);
		}

		if (nomenidOd != 0) {
			params.add(nomenidOd);
		}
		if (nomenidOd != 0) {
			params.add(nomenidDo);
		}
		// Each range adds its pair only when its "Do" value is set, the same test the SQL uses to
		// add the BETWEEN. For uvoznik the bound values are the resolved komt IDs, not the typed
		// codes.
		if (podgrupaDo != null) {
			params.add(podgrupaOd);
			params.add(podgrupaDo);
		}
		if (brendDo != 0) {
			params.add(brendOd);
			params.add(brendDo);
		}
		if (uvoznikDo != 0) {
			params.add(uvoznikOdid);
			params.add(uvoznikDoid);
		}
		if (grupaDo != 0) {
			params.add(grupaOd);
			params.add(grupaDo);
		}
		if(oznakaleknelek != null){
			params.add(oznakaleknelek);
		}
		if (fab_broj!=null) {
			params.add(fab_broj);
		}
		if (opisn != 0) {
			params.add(opisn);
		}
		if (Dodatak.leon() && vel !=0) {
			params.add(vel);
		}
		// For type "M" skla rows and users with kor_ovlascenje 1 and kor_ovlascenje1 8, " AND 1=2
		// " makes every variant that appends whereGr return no rows.
		if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
			whereGr = " AND 1=2 ";
		}
		String sql_listaArtikla = "";
		String sql_listaArtiklaT = "";
		String sql_rezervisanoRaspolozivo = "";
		String sql_rezervisanoRaspolozivoT = "";
		String vrijednostT = "T."+"VRIJEDNOST,";
		// These optional pieces add extra columns to both the outer (T.) and inner SELECT lists
		// for the named reports. Each pair must be changed together, or the outer query names a
		// column the inner one lacks.
		if(aReport.equalsIgnoreCase("IzvListaArtikalaPiramida")){
			sql_listaArtiklaT = " ,T.TEZINA, T.ZAPREMINA, T.KOMPAK ";
			sql_listaArtikla = " ,N.TEZINA, N.ZAPREMINA, N.KOMPAK";
		}
		if(aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")){
			// reserved quantity and article id: fields of the design shared with IzvjestajLager
			sql_listaArtiklaT = " ,T.KOLREZ, T.NOMENID ";
			sql_listaArtikla = " ,L.KOLREZ, L.NOMENID";
		}
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervisanoRaspolozivo")||
						aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavano")){
			sql_rezervisanoRaspolozivoT = "T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,";
			// For the rez/rasp and Neprodavano reports the value is calculated on quantity minus
			// reserved. For example, KOL 10, KOLREZ 4 and LAGCEN 2.5 give 15.
			vrijednostT = "((T.KOL - T.KOLREZ) * "+(aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")?"T.LAGCENA":"T.LAGCEN")+")"+" VRIJEDNOST,";
			sql_rezervisanoRaspolozivo = ", L.KOLREZ  ";
		}
		String sql = " ";
		// The quantity expression depends on the button and the report. "Stanje
		// lagera-rezervacija" uses KOLUL-KOLIZ-KOLREZ, the Rezervacija report uses KOLREZ, and
		// every other case uses KOLUL-KOLIZ. For example, 10-4-1 gives 5 for the first and 6 for
		// the default.
		String kolw = (aName.equalsIgnoreCase("Stanje lagera-rezervacija") ?
						" (L.KOLUL - L.KOLIZ-L.KOLREZ)"
					: (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija")?" (L.KOLREZ)":"(L.KOLUL - L.KOLIZ)"));
		String where = "where L.SKLAID = ?";
		String neprodavani = "";
		// the warehouse list is put into the SQL text, so only digits and commas are kept
		String sklaIn = sifraskla != null ? sifraskla.replaceAll("[^0-9,]", "") : null;
		// Articles that have promets rows under promet with the same SKLAID, VRPROM
		// IN('IZ','PI','GR') and DPO in the date range are excluded. What remains is articles
		// without such movement in the listed skla codes.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavano")){
			neprodavani = " and N.ID NOT IN(SELECT NOMENID FROM promets PS WHERE PROMETID IN(SELECT ID FROM promet P WHERE P.SKLAID=L.SKLAID AND P.VRPROM IN('IZ','PI','GR') AND (P.DPO BETWEEN ? and ?)))";
			where = "where S.SIFRAP = ? AND S.SIFRA IN (  " + sklaIn + "  ) ";
		}
		// Lager123 sums lager over every listed skla, or over all skla of the company when no list
		// was given. It groups by grupa, podgrupa and article, always prices with C.PRODCENA and
		// sorts by article code.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123")){
			where = "where S.SIFRAP = ? " + (sklaIn != null ? " AND S.SIFRA IN (  " + sklaIn + "  ) " : "");
			opcCena = "(C.PRODCENA)";
			orderBy = "N.SIFRA";
			groupBy = " GROUP BY G.SIFRA, P.SIFRA, N.SIFRA ";
			
			sql_rezervisanoRaspolozivoT = "T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,";
			vrijednostT = "((T.KOL - T.KOLREZ) * "+(aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")?"T.LAGCENA":"T.LAGCEN")+")"+" VRIJEDNOST,";
			kolw = "SUM(L.KOLUL - L.KOLIZ)";
			sql_rezervisanoRaspolozivo = ", SUM(L.KOLREZ) AS KOLREZ ";
		}
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {
			// @b is reset in the derived table "(SELECT @b:=0)b" and incremented per outer row,
			// giving RBR 1, 2, 3, and so on in the inner query's order. The outer ORDER BY RBR
			// keeps that sequence.
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.OPISN,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL," +
					sql_rezervisanoRaspolozivoT + nabcena + "T." + cenaw.replace(".", "_") + "," +
					vrijednostT + " T.NAZIV_B,T.NAZIV_C,"+(aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")?"T.LAGCENA":"T.LAGCEN")+",T.BARKOD,T.NABCEN,T.SIFRAS"+
					sql_listaArtiklaT + " FROM (SELECT @b:=0)b, ";

			// VRIJEDNOST is ROUND(kolw*opcCena,2). For example, KOL 6 at 12.345 gives 74.07. The
			// "Stanje lagera - cenovnik" name drops the leading G.SIFRA,P.SIFRA so only the chosen
			// sort applies.
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
							Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ "  as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,"+kolw+"KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,O.NAZIV AS OPISN,"+opcCena+(aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha")?" LAGCENA":" LAGCEN")+","
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)": radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+ (opcija_prikazinabcen ? "C.NABCENA ":opcCena)+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"+sql_listaArtikla+sql_rezervisanoRaspolozivo
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon()? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID"
					+ " "+where+neprodavani
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
		            + (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
		            + (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
		            + (opisn != 0 ? " and N.OPISN= ? " : "")
		            + (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
		            + (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "")
		            + (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
					+ groupBy
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		} 
		else {
			// The Total variant groups by G.SIFRA and sums the rounded row values. Because G is
			// either grupa or brend, depending on aName, the "G.SIFRA BETWEEN" range filters
			// whichever of the two tables was joined.
			sql = "SELECT T.BREND,T.KLASA,T.NAZIV_C,T.VRIJEDNOST,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"
					+ nabcena+"T." + cenaw.replace(".", "_") + ","
					+ " T.NAZIV_B,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR "
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
							Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",sum(ROUND((L.KOLUL - L.KOLIZ)*"+opcCena+",2)) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected()?"(N.KATBROJ)":radioFabrickiBroj.isSelected()?"(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ (aName.equalsIgnoreCase("Stanje lagera - total grupa") ? " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
															: " LEFT OUTER JOIN brend AS G on N.BREND=G.SIFRA ")
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
		            + " group by  G.SIFRA)T";

		}
		// This Tezina variant replaces the SQL built above. It sums quantity per article over the
		// listed skla and computes UKUPNO as quantity times N.TEZINA. For example, 4 units at 2.5
		// give 10.00, and the totals below then use UKUPNO.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina")) {
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM, T.KOL,"
					+ nabcena
					+ "T." + cenaw.replace(".", "_") + ", T.TEZINA, "
					+"T.KOMPAK, T.ZAPREMINA,  T.UKUPNO,"
					+"T.MIN_ZAL,"
					+"T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.NABCEN,T.SIFRAS"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
							Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.JM, N.ZAPREMINA, N.KOMPAK, N.TEZINA, ROUND(SUM(L.KOLUL - L.KOLIZ) * N.TEZINA, 2) AS UKUPNO,"
					+ " C.MINZAL MIN_ZAL,SUM(L.KOLUL - L.KOLIZ)KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN, "+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where S.SIFRAP = ? "
					+ (sklaIn != null ? " AND S.SIFRA IN (  " + sklaIn + "  ) " : "")
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ " GROUP BY G.SIFRA, P.SIFRA,N.SIFRA order by G.SIFRA,P.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
			}
		
		// OPT is the rounded midpoint of C.MINZAL and C.MAXZAL. For example, 4 and 8 give 6.
		if(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMax")) {
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.NAZIV,T.FAB_BROJ,T.JM, T.MIN_ZAL, T.OPT, T.MAX_ZAL,  T.KOL,"
					+ nabcena
					+ "T." + cenaw.replace(".", "_") + ","
					+"T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.NABCEN,T.SIFRAS"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" :
							Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL, ROUND((C.MINZAL + C.MAXZAL) /2) AS OPT, C.MAXZAL MAX_ZAL, "
					+ kolw+"KOL,"
					+ nabcen
					+ opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)": radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)":"(N.BAR_KOD)")+" BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ " GROUP BY G.SIFRA, P.SIFRA, N.SIFRA order by G.SIFRA,P.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		
		// This variant starts from nomen, so articles with no lager row still appear.
		// "ISNULL(C.SKLAID)=1" keeps articles with no cenovnik row at all. DATUL is the latest DPO
		// of 'UL','IN','PU' movements in this skla, and KOLP is the KOL of the newest such
		// movement.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanjeDekor")){
			sql = "SELECT @b:=@b+1 as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.KOMPAK,T.JM,T.MIN_ZAL,T.KOL,T.KOLUL,T.KOLIZ,"
					+ nabcena+"T."  + cenaw.replace(".", "_") + ","
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.NABCEN,T.SIFRAS,T.DATUL ,T.KOLP"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : 
						Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.KOMPAK,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ-L.KOLREZ)KOL,L.KOLUL,(L.KOLIZ+L.KOLREZ) KOLIZ,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND((L.KOLUL - L.KOLIZ-L.KOLREZ)*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
			                +",(SELECT MAX(DPO) FROM promet,promets WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID)DATUL"
			                +",(SELECT KOL FROM promets,promet WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID ORDER BY DPO DESC LIMIT 1)KOLP"
					+ " FROM nomen  AS N "
					+ " LEFT OUTER JOIN cenovnik AS C ON N.ID=C.NOMENID"
					+ " LEFT OUTER JOIN skla AS S ON C.SKLAID=S.ID"
					+ " LEFT OUTER JOIN lager AS L ON C.NOMENID=L.NOMENID  AND L.GODINA=C.GODINA  AND C.SKLAID=L.SKLAID"
					+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID  "
					+ " LEFT OUTER JOIN podgrupa AS P ON N.PODGRUPAID=P.ID  "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where (C.SKLAID =  ? OR ISNULL(C.SKLAID)=1)"
					+ (Opcije.viseGodina ? " AND C.GODINA= ? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (N.ID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by N.BREND, G.SIFRA,P.SIFRA,") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}

		
		// This variant has no skla condition and groups by article. Each kolN adds KOLUL-KOLIZ for
		// rows of sklaN and adds KOLUL-KOLUL, that is 0, for the rest. For example, 5 in skla1 and
		// 3 in skla2 give KOL1 5 and KOL2 3.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,"
					+ (radioKatBroj.isSelected() ? "T.KATBROJ," : radioFabrickiBroj.isSelected() ? "T.FAB_BROJ," : "T.BAR_KOD,") + "T.NAZIV,T.JM,"
					+ "T.MIN_ZAL,T.KOL,T." + cenaw.replace(".", "_") + ","
					+ "T." + Nazivi.VRIJEDNOST(false)
					+ ",T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11" + " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ," : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ," : "N.BAR_KOD,")
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"+opcCena+" " + cenaw.replace(".", "_") + "," 
					+ "((L.KOLUL - L.KOLIZ)*"+opcCena+") "+ Nazivi.VRIJEDNOST(false)
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" : radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS"
					+ ""
					+ ","
					+ " sum(if(S.ID="
					+ skla1
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol1, "
					+ " sum(if(S.ID="
					+ skla2
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol2, "
					+ " sum(if(S.ID="
					+ skla3
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol3, "
					+ " sum(if(S.ID="
					+ skla4
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol4, "
					+ " sum(if(S.ID="
					+ skla5
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol5, "
					+ " sum(if(S.ID="
					+ skla6
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol6, "
					+ " sum(if(S.ID="
					+ skla7
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol7, "
					+ " sum(if(S.ID="
					+ skla8
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol8, "
					+ " sum(if(S.ID="
					+ skla9
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol9, "
					+ " sum(if(S.ID="
					+ skla10
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol10, "
					+ " sum(if(S.ID="
					+ skla11
					+ ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol11 " + " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID=C.NOMENID "
					+ " where N.PROIZVOD<>'U' "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
		            + " group by N.SIFRA order by G.SIFRA,P.SIFRA,N.NAZIV,N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";
		}
		
		// Same columns as the Dekor variant, but it starts from lager, so only articles with a
		// lager row in this skla appear. KOLIZ shown here includes KOLREZ, and KOL excludes it.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {
			SystemOut.println("TREBOVANJE...");
			sql = "SELECT @b:=@b+1 as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.KOMPAK,T.JM,T.MIN_ZAL,T.KOL,T.KOLUL,T.KOLIZ,"
					+ nabcena+"T."  + cenaw.replace(".", "_") + ","
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.NABCEN,T.SIFRAS,T.DATUL ,T.KOLP"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : 
					Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(O.NAZIV,''), ' ',IFNULL(V.NAZIV,''))" : "N.NAZIV ")
					+ " as NAZIV,N.KOMPAK,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ-L.KOLREZ)KOL,L.KOLUL,(L.KOLIZ+L.KOLREZ) KOLIZ,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND((L.KOLUL - L.KOLIZ-L.KOLREZ)*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
			                +",(SELECT MAX(DPO) FROM promet,promets WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID)DATUL"
			                +",(SELECT KOL FROM promets,promet WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID ORDER BY DPO DESC LIMIT 1)KOLP"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by N.BREND, G.SIFRA,P.SIFRA,") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		
		// NOMENOP joins OPIS1..OPIS10 from nomenopis with spaces. CONCAT_WS skips NULL parts, so
		// missing descriptions leave no double spaces.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiOpis")) {
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"
	        		+ nabcena+"T." + cenaw.replace(".", "_") + ","
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS, T.NOMENOP" + " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : 
					Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', V.NAZIV)" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,"+kolw+"KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" : radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " , CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " + (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "")
		            + (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") + orderBy + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		
		// The whole text goes through String.format, which fills the %d slots with sklaid and then
		// godina. Any literal percent sign added to this SQL must be written as %%. COALESCE turns
		// articles without lager or cenovnik data into 0 rows, and the output is finally sorted by
		// T.SIFRA.
		if(aName.equalsIgnoreCase("Stanje lagera - cenovnik") && Opcije.viseGodina){
			where = " WHERE C.SKLAID=?";
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,COALESCE(T.MIN_ZAL,0) AS MIN_ZAL,COALESCE(T.KOL,0) AS KOL," +
					sql_rezervisanoRaspolozivoT + nabcena + "COALESCE(T."+ cenaw.replace(".", "_") + ",0) AS "+
					cenaw.replace(".", "_") + ","  +
					"COALESCE("+ vrijednostT + "0) AS VRIJEDNOST," + " T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS"+sql_listaArtiklaT
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : 
					Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', V.NAZIV)" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL, COALESCE("+kolw+",0)KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" : radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"+sql_listaArtikla+sql_rezervisanoRaspolozivo
					+ " from nomen  AS N"
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON %d=C.SKLAID "
					+ (Opcije.viseGodina ? " AND %d=C.GODINA " : "")
					+ "  AND N.ID=C.NOMENID "
					+ " LEFT OUTER JOIN lager AS L on L.NOMENID = N.ID AND L.SKLAID=C.SKLAID AND "
					+ (Opcije.viseGodina ? "L.GODINA=C.GODINA " : "")
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ " LEFT OUTER JOIN skla AS S on C.SKLAID=S.ID "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ where+neprodavani
					+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
		            + groupBy
		            + (radioBezNula.isSelected() ? " HAVING KOL<>0" : "")
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") + orderBy + ")T "
		            + "ORDER BY T.SIFRA";
			sql = String.format(sql, sklaid, godina);
		}
		
		// The WHERE opens two parentheses. The OR branch also keeps articles that have no cenovnik
		// row for this skla and year (C.NOMENID IS NULL), so all articles are listed. The same
		// String.format rule for percent signs applies.
		if(aName.equalsIgnoreCase("Stanje lagera - artikli") && Opcije.viseGodina){
			where = " WHERE ((C.SKLAID=?";
			sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.BREND,T.KLASA,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,COALESCE(T.MIN_ZAL,0) AS MIN_ZAL,COALESCE(T.KOL,0) AS KOL," +
					sql_rezervisanoRaspolozivoT + nabcena + "COALESCE(T."+ cenaw.replace(".", "_") + ",0) AS "+
					cenaw.replace(".", "_") + ","  +
					"COALESCE("+ vrijednostT + "0) AS VRIJEDNOST," + " T.NAZIV_B,T.NAZIV_C,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS"+sql_listaArtiklaT
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ" : radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : 
					Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")
					+ " KATBROJ,N.BAR_KOD,+"
					+ (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', O.NAZIV, ' ', V.NAZIV)" : "N.NAZIV ")
					+ " as NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,"+kolw+"KOL,"+nabcen+opcCena+ " " + cenaw.replace(".", "_")
					+ ",ROUND("+kolw+"*"+opcCena+",2) VRIJEDNOST"
					+ " ,N.BREND,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,"+opcCena+" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)" : radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"+opcCena+" NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"+sql_listaArtikla+sql_rezervisanoRaspolozivo
					+ " from nomen  AS N"
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON %d=C.SKLAID "
					+ (Opcije.viseGodina ? " AND %d=C.GODINA " : "")
					+ "  AND N.ID=C.NOMENID "
					+ " LEFT OUTER JOIN lager AS L on L.NOMENID = N.ID AND L.SKLAID=C.SKLAID AND "
					+ (Opcije.viseGodina ? "L.GODINA=C.GODINA " : "")
					+ " LEFT OUTER JOIN opisn AS O on N.OPISN=O.SIFRA "
					+ " LEFT OUTER JOIN skla AS S on C.SKLAID=S.ID "
					+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as V ON V.SIFRA=N.VELICINA " : "")
					+ where+neprodavani
					+ (Opcije.viseGodina ? " AND C.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U') OR (C.NOMENID IS NULL AND N.PROIZVOD<>'U')) "
					+ whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
					+ (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
					+ (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
					+ (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D") ? " and  N.ZASTUPNICKI_PROGRAM='D' " : "")
					+ (zastupnicki_program.equalsIgnoreCase("N") ? " and  N.ZASTUPNICKI_PROGRAM='N' " : "")
					+ (oznakaleknelek != null ? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					+ (opisn != 0 ? " and N.OPISN= ? " : "")
					+ (Dodatak.leon() ? vel != 0 ? " AND N.VELICINA= ? " : "" : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacija") ? " AND L.KOLREZ <> 0 " : "")
					+ (aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZaliha") ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
		            + groupBy
		            + (radioBezNula.isSelected() ? " HAVING KOL<>0" : "")
		            + (aName.equalsIgnoreCase("Stanje lagera - cenovnik") ? " order by " : " order by G.SIFRA,P.SIFRA,") + orderBy + ")T "
		            + "ORDER BY T.SIFRA";
			sql = String.format(sql, sklaid, godina);
		}
		
		String izbor = " ";
		// The Deklaracije report asks how labels should be repeated. Cancelling the dialog returns
		// before any query runs. For every other report the value total is shown again.
		if (aReport.equalsIgnoreCase("CijeneMale13x5KatbrojBezCijeneLager")) {
			txtSaldoVrednost.setVisible(false);
			lblUkupno.setVisible(false);
			lblUkupnoPrazno.setVisible(true);
			IzborDialog id =
					new IzborDialog(application.getMainFrame(),
					"Deklaracije - Jedan komad", "Deklaracije - Broj uzastopnog ponavljanja po količini");
			if (!id.execute()) {
				return;
			}
			izbor = id.izabranaOpcija();
		}
		else {
			txtSaldoVrednost.setVisible(true);
			lblUkupno.setVisible(true);
			lblUkupnoPrazno.setVisible(false);
		}
		
		// The rows are fetched before the UpisTrace check, so that report also runs the SQL built
		// above before replacing pom_kartica.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ", sql, params);
		
		// report must be set before configureTable, which chooses the column layout from it.
		report = aReport;
		
		// For each nomen row in the filtered ranges, this looks up SIFRA in ErpExpArtikli on the
		// MSSQL connection. It writes the row with ChangeType "U" if found and "I" if not, and
		// passes the same flag to insertTab. It returns without filling the table or the totals.
		if (Dodatak.piramida() && Procedure.sifra_preduzeca==1 && aReport.equalsIgnoreCase("UpisTrace")){
			params = new ArrayList<>();
			params.add(Procedure.sifra_preduzeca);
				
			
			// Here the raw article codes sifraOd and sifraDo filter N.SIFRA, unlike the main
			// reports, which use the resolved nomen IDs.
			if (sifraDo != 0) {
				params.add(sifraOd);
				params.add(sifraDo);
			}
			
			if (podgrupaDo != null) {
				params.add(podgrupaOd);
				params.add(podgrupaDo);
			}
			if (brendDo != 0) {
				params.add(brendOd);
				params.add(brendDo);
			}
			if (uvoznikDo != 0) {
				params.add(uvoznikOdid);
				params.add(uvoznikDoid);
			}
			if (grupaDo != 0) {
				params.add(grupaOd);
				params.add(grupaDo);
			}
			if(fab_broj != null){
				params.add(fab_broj);
			}
			if (opisn != 0) {
				params.add(opisn);
			}
			
			sql = "SELECT N.SIFRA,N.NAZIV,N.JM,G.SIFRA KLASA,P.SIFRA PODKL,N.KOMPAK,N.BAR_KOD "
			         + " from nomen N "
			         + " left outer join grupa G on G.ID=N.GRUPAID "
			         + " left outer join podgrupa P on P.ID=N.PODGRUPAID "
			         + " WHERE N.SIFRAP=? "
			         + " and N.PROIZVOD<>'U' "
			         + (sifraDo != 0 ? " AND (N.SIFRA BETWEEN ? AND ?) " : "")
			         + (podgrupaDo != null ? " AND (P.SIFRA BETWEEN ? AND ?) " : "")
			         + (brendDo != 0 ? " and (N.BREND BETWEEN ? AND ?) " : "")
			         + (uvoznikDo != 0 ? " and (N.UVOZNIKID BETWEEN ? AND ?) " : "")
			         + (grupaDo != 0 ? " and (G.SIFRA BETWEEN ? AND ?) " : "")
			         + (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "")
					 + (opisn != 0 ? " and N.OPISN= ? " : "");
			
			pom_kartica = DataCollector.vratiKursorZa(sql, params);
			
			int sifra = 0;
			String naziv="",jm="",barkod="";
			int klasa = 0;
			String podkl = "";
			double kompak = 0;
			boolean resultMSSQL=false;
			
			for (int i=0; i<pom_kartica.getRowCount();i++){
				 sifra = pom_kartica.getIntAtCol(i,"SIFRA");
				 naziv = pom_kartica.getStringAtCol(i,"NAZIV");
				 jm = pom_kartica.getStringAtCol(i,"JM");
				 klasa = pom_kartica.getIntAtCol(i,"KLASA");
				 podkl = pom_kartica.getStringAtCol(i,"PODKL");
				 kompak = pom_kartica.getDoubleAtCol(i,"KOMPAK");
				 barkod = pom_kartica.getStringAtCol(i,"BAR_KOD");

				 dodajUslov("SIFRA", sifra);																												
				 resultMSSQL = !readTab("ErpExpArtikli", "MSSQL").isEmpty();
			     
			     dodajUslov("Sifra", sifra);
				 dodajUpis("Naziv", naziv);
				 dodajUpis("JM", jm);
				 dodajUpis("KomPak", kompak);
				 dodajUpis("Grupa", klasa);
				 dodajUpis("PodGrupa", podkl);
				 dodajUpis("BarKod", barkod);
				 dodajUpis("ChangeType", resultMSSQL ? "U" : "I");
				
				 insertTab("ErpExpArtikli", resultMSSQL, "MSSQL");
			}
			SwingUtil.prikaziObavjestenje(this, "Upis u Trace je zavrsen!");
			return;
		}
		// Rows are walked from the last one up, so inserted copies do not shift rows not yet
		// visited. A row with KOL 3 gets 2 copies after it, making 3. KOL 2.5 also gets 2 copies,
		// since k runs 1 and 2. Rows with KOL 1 or less stay single.
		if (izbor.equalsIgnoreCase("Deklaracije - Broj uzastopnog ponavljanja po količini")) {
			for (int j = pom_kartica.getRowCount() - 1; j > -1; j--) {
				double k_kol = pom_kartica.getDoubleAtCol(j, "KOL");
				if (k_kol > 1) {
					Vector<Object> newRow = new Vector<Object>();
					for (int l = 0; l < pom_kartica.getColumnCount(); l++) {
						newRow.addElement(pom_kartica.getValueAt(j, l));
					}
					for (int k = 1; k < k_kol; k++) {
						pom_kartica.insertRow(j + 1, newRow);
					}
				}
			}
		}
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		this.configureTable();
		
		// Both totals come from the loaded rows. The Tezina report sums UKUPNO instead of
		// VRIJEDNOST, and each total is rounded to 2 decimals before formatting.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina") ? 
									"UKUPNO" : "VRIJEDNOST", "KOL"});
		// For the IzvStanjeLageraPoGrupiSve report the value field is not updated and keeps the
		// text from the previous run.
		if(!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")){
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezina") ? 
									"UKUPNO" : "VRIJEDNOST"), 2)).trim());
		}
		txtSaldoKolicine.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL"), 2)).trim());
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * In edit mode the article card opens for the current skla code and year. The row's SIFRA is
	 * passed as both ends of the range, so the card covers that one article.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if(aEditMode){
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica.getIntAtCol(aRow, "SIFRA") , pom_kartica.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
 		}
	}

	/**
	 * saEkrana runs on every call, so all fields are fresh before any check. The checks go in
	 * field order and stop with true as soon as they reach aControl. Focus leaving a field
	 * therefore validates only the fields before it, while a report button, passed as aControl,
	 * runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {

		this.saEkrana();
		
		if (aControl == txtSifras) {
			return true;
		}
		// A code of 0 means the skla field is blank or not a number. A non-zero code with an empty
		// name label means the NazivPoKljucuListener lookup found no SKLA row.
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else {
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		
		// The browse is bound again here because sklaid and godina were still 0 when
		// initComponents first bound it.
		if (aControl == txtSifranOd) {
			KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
			return true;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraOd);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		// An article code that is not found gives 0. printPressed then leaves out the nomen range
		// and its parameters entirely, rather than failing.
		nomenidOd = result ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtSifranDo) {
			KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);
			return true;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraDo);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		nomenidDo = result ? rs.getIntAtCol("ID") : 0;
		
		// The comparison uses the typed codes. For example, sifraOd 100 with the Do field blank
		// gives sifraDo 0, which is less than 100, so the check stops here and focus moves to
		// txtSifranDo.
		if (sifraDo < sifraOd){
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtSifranDo, true);
			return false;
		}

		if (aControl == txtBrendOd) {
			return true;
		}

		// Leaving the Do field empty copies the Od value into it, so the range covers one brand.
		// The copy is the parsed int, so "012" becomes "12". The same pattern follows for grupa,
		// podgrupa (which copies the text) and uvoznik.
		if (aControl == txtBrendDo) {
			if (brendDo == 0) {
				txtBrendDo.setText(txtBrendOd.getText().length() > 0 ? new StringBuilder().append(brendOd).toString() : "");
			}
			return true;
		}

		if (aControl == txtGrupaOd) {
			return true;
		}

		if (aControl == txtGrupaDo) {
			if (grupaDo == 0) {
				txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? new StringBuilder().append(grupaOd).toString() : "");
			}
			return true;
		}

		if (aControl == txtPodgrupaOd) {
			return true;
		}

		if (aControl == txtPodgrupaDo) {
			if (podgrupaDo == null || podgrupaDo.length() == 0) {
				txtPodgrupaDo.setText(txtPodgrupaOd.getText().length() > 0 ? new StringBuilder().append(podgrupaOd).toString() : "");
			}
			return true;
		}

		if (aControl == txtUvoznikOd) {
			return true;
		}

		if (aControl == txtUvoznikDo) {
			if (uvoznikDo == 0) {
				txtUvoznikDo.setText(txtUvoznikOd.getText().length() > 0 ? new StringBuilder().append(uvoznikOd).toString() : "");
			}
			return true;
		}

		if (aControl == txtOpisn) {
			return true;
		}
		// A non-zero opisn code with an empty name label means the OPISN lookup found nothing. The
		// velicina check under Dodatak.leon() below works the same way.
		if (opisn != 0 && txtOpisnNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Ne postoji opis pod tom šifrom!");
			SwingUtil.setFocusTo(txtOpisn, true);
			return false;
		}

		if (Dodatak.leon()) {
			if (aControl == txtVelicina) {
				return true;
			}
			if (vel != 0 && txtVelicinaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Upisali ste pogrešnu šifru veličine!");
				SwingUtil.setFocusTo(txtVelicina, true);
				return false;
			}
		}
		if (aControl == txtZastupnickiProgram) {
			return true;
		}
		if (aControl == txtOznakaLekNelek) {
			return true;
		}

		// The remaining fields need no check, so reaching here means every earlier check passed.
		return true;
	}
}
