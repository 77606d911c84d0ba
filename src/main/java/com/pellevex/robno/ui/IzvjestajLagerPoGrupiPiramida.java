/*
 * Builds and runs stock-on-hand reports for a warehouse, grouped by up to five attribute levels
 * the user picks and narrowed by optional classification codes. The user fills code fields, whose
 * names are looked up when focus moves, ticks grouping levels into listIzbor and presses a report
 * button. printPressed then validates through unosIspravanDo, which first copies the screen into
 * fields via saEkrana. It calls podesiIzvjestaj for the grouping expressions, assembles one MySQL
 * query with a positional parameter list and runs it into pom_kartica. configureTable then shapes
 * the grid from the field report, the summed value goes into the red total field, and the cursor
 * and paramsMap go to PripremiReport.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.actions.UbaciUListuAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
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
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Every filter lives twice: as its text field and as a parsed field. saEkrana refreshes the parsed
 * copies before each validation or query, so code that reads them must run after unosIspravanDo or
 * saEkrana.
 */
public class IzvjestajLagerPoGrupiPiramida extends IzvjestajMrezaFrame {
	private static final long serialVersionUID = 1L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtKanal;
	private JTextField txtKanalNatpis;
	private JTextField txtZemlja;
	private JTextField txtZemljaNatpis;
	private JTextField txtKupac;
	private JTextField txtKupacNatpis;
	private JTextField txtDobavljac;
	private JTextField txtDobavljacNatpis;
	private JTextField txtKategorijaP;
	private JTextField txtKategorijaPNatpis;
	private JTextField txtPodkategorijaP;
	private JTextField txtPodkategorijaPNatpis;
	private JTextField txtGrupaP;
	private JTextField txtGrupaPNatpis;
	private JTextField txtPodgrupaP;
	private JTextField txtPodgrupaPNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtSifraSkla;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;
	private JTextField txtFab_broj;
	/**
	 * Optional SQL filters. A non-null fab_broj adds N.FAB_BROJ LIKE ?. A zastupnicki_program of
	 * 'D' or 'N' adds a literal ZASTUPNICKI_PROGRAM test. A non-null oznakaleknelek adds
	 * N.OZNLEKNELEK = ?. saEkrana resets all three on every read.
	 */
	private String fab_broj = "";
	private String zastupnicki_program = "";
	private String oznakaleknelek = null;

	/**
	 * Column headers for KOL1 to KOL11 of the all-warehouses report. printPressed reads them from
	 * NAZIV1..NAZIV11 of lager_skla and configureTable applies them. They are empty when the
	 * option is off or no row is found.
	 */
	private String naziv1 = "";
	private String naziv2 = "";
	private String naziv3 = "";
	private String naziv4 = "";
	private String naziv5 = "";
	private String naziv6 = "";
	private String naziv7 = "";
	private String naziv8 = "";
	private String naziv9 = "";
	private String naziv10 = "";
	private String naziv11 = "";

	/**
	 * Warehouse IDs matched against S.ID in the all-warehouses query. Each is pasted as a number
	 * into a sum(if(S.ID=...)) column, so a slot left at 0 gives a column of zeros unless some
	 * warehouse has ID 0.
	 */
	private int skla1 = 0;
	private int skla2 = 0;
	private int skla3 = 0;
	private int skla4 = 0;
	private int skla5 = 0;
	private int skla6 = 0;
	private int skla7 = 0;
	private int skla8 = 0;
	private int skla9 = 0;
	private int skla10 = 0;
	private int skla11 = 0;
	
	/**
	 * These option flags have field initializers, which in Java run only after super(...) returns.
	 * The constructor therefore reads them again once the superclass has finished.
	 */
	boolean opcija_prikazinabcen = false;
	private boolean sva_skladista = false;

	/**
	 * Database ID of the warehouse whose code is in txtSifras. unosIspravanDo sets it and the
	 * article browse is bound to it; it is 0 when the lookup finds no row. printPressed uses its
	 * own local sklaid for the query parameter.
	 */
	private int sklaid = 0;
	/**
	 * The typed article code range and the matching nomen IDs. A nonzero nomenidOd adds L.NOMENID
	 * BETWEEN ? AND ? in the queries that include that clause, and printPressed adds each ID to
	 * params only when it is nonzero.
	 */
	private int sifraOd = 0;
	private int sifraDo = 0;
	private int nomenidOd = 0;
	private int nomenidDo = 0;

	/**
	 * Comma-separated warehouse codes taken from txtSifraSkla, or null when nothing usable is
	 * left. The unsold, 123 and weight queries paste this into an IN ( ... ) list instead of
	 * binding it as a parameter.
	 */
	private String sifraskla = "";
	private Date datumOd = null;
	private Date datumDo = null;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioKatBrojOrder;
	private JRadioButton radioBezNula;
	private JRadioButton radioSaNulama;
	private JRadioButton radioFabrickiBroj;
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;
	private JRadioButton radioProdajne;
	private JRadioButton radioNabavne;
	private JRadioButton radioProsNabavne;
	private JCheckBox checkSkla;
	private JCheckBox checkKanal;
	private JCheckBox checkZemlja;
	private JCheckBox checkKupac;
	private JCheckBox checkBrend;
	private JCheckBox checkOpisn;
	private JCheckBox checkDobavljac;
	private JCheckBox checkArtikal;
	private JCheckBox checkKategorijap;
	private JCheckBox checkPodkategorijap;
	private JCheckBox checkGrupap;
	private JCheckBox checkGrupa;
	private JCheckBox checkPodgrupap;
	private JCheckBox checkPodgrupa;

	/**
	 * java.awt.List is imported, so this is the AWT list component, not a collection. Its items,
	 * in order, are the grouping levels chosen with the check boxes, and podesiIzvjestaj maps each
	 * caption to SQL columns.
	 */
	private List listIzbor;
	/**
	 * izv_sort1 is the inner ORDER BY of the grouped query. izv_sifraN and izv_nazivN are the SQL
	 * expressions for the code and name of grouping level N; podesiIzvjestaj fills all of them.
	 */
	private String izv_sort1;
	private String izv_sifra1;
	private String izv_naziv1;
	private String izv_sifra2;
	private String izv_naziv2;
	private String izv_sifra3;
	private String izv_naziv3;
	private String izv_sifra4;
	private String izv_naziv4;
	private String izv_sifra5;
	private String izv_naziv5;
	/**
	 * izv_naslov1 collects the title phrase of each chosen level. izv_labelN serve as column
	 * aliases and report labels, and hold a single space when level N is unused, which keeps the
	 * extra named column out of the SQL.
	 */
	private String izv_naslov1;
	private String izv_label1;
	private String izv_label2;
	private String izv_label3;
	private String izv_label4;
	private String izv_label5;
	/**
	 * izv_stampaN tell the printed report whether level N is in use. izv_stampa_kol is the level
	 * that holds the article, and stays 6 when Artikal is not chosen. All of them travel to the
	 * report through paramsMap.
	 */
	boolean izv_stampa1;
	boolean izv_stampa2;
	boolean izv_stampa3;
	boolean izv_stampa4;
	boolean izv_stampa5;
	int izv_stampa_kol;
	JLabel lblUkupno;
	JLabel lblUkupnoPrazno;
	/**
	 * Parsed filter codes. A value of 0, or null for the text code podgrupa, means no filter. Each
	 * nonzero value adds both an SQL condition and one entry in params.
	 */
	private int sifras = 0;
	private int kanal = 0;
	private int zemlja = 0;
	private int kupac = 0;
	private int dobavljac = 0;
	private int kategorijaP = 0;
	private int podkategorijaP = 0;
	private int grupaP = 0;
	private int podgrupaP = 0;
	private int brend = 0;
	private int opisn = 0;
	private int grupa = 0;
	private String podgrupa = "";
	/**
	 * Business year from Procedure. It is bound to L.GODINA=? when Opcije.viseGodina is on, and is
	 * also passed to the article browse and the article card.
	 */
	private int godina = 0;
	JLabel lblNaziv;
	JLabel lblSifod;
	JLabel lblSifdo;
	JLabel lblSifraPr;
	/**
	 * Read-only total next to the Ukupno label. printPressed fills it from the summed VREDNOST or
	 * UKUPNO column after each query.
	 */
	private JTextField txtSaldoVrednost;
	private boolean opcija_Trigma = false;
	private boolean opcija_icm = false;

	/**
	 * The superclass builds and sizes the screen; the text fields used below must already exist
	 * then, because no line of this constructor creates them. unosIspravanDo(txtSifras) only
	 * refreshes the parsed fields, since it returns true at once for that control.
	 */
	public IzvjestajLagerPoGrupiPiramida(Application aApp) {
		super(aApp, 500, 130);
		setTitle(Nazivi.Izvještaj(false)+" lagera po grupi i podgrupi - PIRAMIDA");
		unosIspravanDo(txtSifras);
		// An empty cursor becomes the table model. Until a report runs, configureTable sees no
		// columns and defers to the superclass layout.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		godina=Procedure.godina_preduzeca;
		
		// The date range defaults to the whole business year, the first of January to the
		// thirty-first of December of Procedure.godina_preduzeca. Only the unsold-articles report
		// binds these dates, to P.DPO BETWEEN ? and ?.
		txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
		pack();
		// Options are read again here because the flags' field initializers run after super(...).
		// Otherwise any value set in initComponents during superclass construction would be reset
		// to false.
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
	}

	@Override
	protected void initComponents() {
		// listIzbor is created first because every check-box action below is built around it. Each
		// action's caption is the item text that podesiIzvjestaj tests, so the captions and those
		// tests must stay identical apart from case.
		listIzbor = SwingUtil.createList(5);
		checkSkla=SwingUtil.createJCheckBox(new UbaciUListuAction("Skladište", listIzbor,5));
		checkKanal=SwingUtil.createJCheckBox(new UbaciUListuAction("Kanal Art", listIzbor,5));
		checkZemlja=SwingUtil.createJCheckBox(new UbaciUListuAction("Zemlja", listIzbor,5));
		checkKupac=SwingUtil.createJCheckBox(new UbaciUListuAction("Kupac", listIzbor,5));
		checkDobavljac=SwingUtil.createJCheckBox(new UbaciUListuAction("Dobavljač", listIzbor,5));
		checkBrend=SwingUtil.createJCheckBox(new UbaciUListuAction("Brend", listIzbor,5));
		checkArtikal=SwingUtil.createJCheckBox(new UbaciUListuAction("Artikal", listIzbor,5));
		checkKategorijap=SwingUtil.createJCheckBox(new UbaciUListuAction("Kategorija", listIzbor,5));
		checkPodkategorijap=SwingUtil.createJCheckBox(new UbaciUListuAction("Podkategorija", listIzbor,5));
		checkGrupap=SwingUtil.createJCheckBox(new UbaciUListuAction("Grupa", listIzbor,5));
		// Captions and tables differ here. 'Grupa' and 'Podgr.' resolve to the grupap and
		// podgrupap joins (aliases G and PG). 'Klasa' and 'Podklasa' resolve to grupa and podgrupa
		// (aliases GST and PGST) in podesiIzvjestaj.
		checkGrupa=SwingUtil.createJCheckBox(new UbaciUListuAction("Klasa" , listIzbor,5));
		checkPodgrupa=SwingUtil.createJCheckBox(new UbaciUListuAction("Podklasa", listIzbor,5));
		checkPodgrupap=SwingUtil.createJCheckBox(new UbaciUListuAction("Podgr.",listIzbor,5));
		checkOpisn=SwingUtil.createJCheckBox(new UbaciUListuAction("Opis", listIzbor,5));

		// The flags are read here so the east button panel, which tests them, sees real values
		// while the screen is first laid out.
		opcija_prikazinabcen = Opcija.ukljuceno(Opcija.PRIKAZ_NAB_CIJENE);
		opcija_Trigma = Opcija.ukljuceno(Opcija.TRIGEMA);
		opcija_icm = Opcija.ukljuceno(Opcija.ICM);
		sva_skladista = Opcija.ukljuceno(Opcija.SVA_SKLADISTA);

		// Every code field follows one pattern: a NumberDocument limiting input, and a
		// ProveraUnosaListener that runs validation when focus moves. A NazivPoKljucuListener
		// fills the read-only name field from a table, key column and name column, and a key
		// listener opens a browse. unosIspravanDo treats an empty txtSifrasNatpis as an unknown
		// warehouse, so this lookup is part of validation.
		txtSifras = SwingUtil.createSelectAllTextField(44,
				true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtSifranOd = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranOd.setDocument(new NumberDocument(9));
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranOd.addFocusListener(new NazivPoKljucuListener(txtSifranOd, txtSifranOdNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranOd.addFocusListener(new ProveraUnosaListener(this));
		// The article browse is bound with the field sklaid, which is still 0 at this point.
		// unosIspravanDo binds it again once the warehouse ID is known.
		KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
		
		txtSifranDo = SwingUtil.createSelectAllTextField(44, true, 4);
		txtSifranDo.setDocument(new NumberDocument(9));
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(300);
		txtSifranDo.addFocusListener(new NazivPoKljucuListener(txtSifranDo, txtSifranDoNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtSifranDo.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);

		txtKanal = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKanal.setDocument(new NumberDocument(6));
		txtKanal.addFocusListener(new ProveraUnosaListener(this));
		txtKanalNatpis = SwingUtil.createReadOnlyTextField(225);
		txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis, "KANAL", "SIFRA", "NAZIV"));
		txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));


		txtZemlja = SwingUtil.createSelectAllTextField(44, true, 4);
		txtZemlja.setDocument(new NumberDocument(6));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtZemljaNatpis = SwingUtil.createReadOnlyTextField(225);
		txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis, "ZEMLJA", "SIFRA", "NAZIV"));
		txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));

		txtKupac = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKupac.setDocument(new NumberDocument(6));
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupacNatpis= SwingUtil.createReadOnlyTextField(225);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "KUPAC", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac,application));

		txtDobavljac = SwingUtil.createSelectAllTextField(44,true, 4);
		txtDobavljac.setDocument(new NumberDocument(6));
		txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
		txtDobavljacNatpis= SwingUtil.createReadOnlyTextField(225);
		txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis, "DOBAVLJAC", "SIFRA", "NAZIV"));
		txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac,application));

		txtKategorijaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtKategorijaP.setDocument(new NumberDocument(6));
		txtKategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtKategorijaPNatpis= SwingUtil.createReadOnlyTextField(225);
		txtKategorijaP.addFocusListener(new NazivPoKljucuListener(txtKategorijaP, txtKategorijaPNatpis, "KATEGORIJAP", "SIFRA", "NAZIV"));
		txtKategorijaP.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijaP, application));

		txtPodkategorijaP = SwingUtil.createSelectAllTextField(44, true, 4);
		txtPodkategorijaP.setDocument(new NumberDocument(6));
		txtPodkategorijaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodkategorijaPNatpis= SwingUtil.createReadOnlyTextField(225);
		txtPodkategorijaP.addFocusListener(new NazivPoKljucuListener(txtPodkategorijaP, txtPodkategorijaPNatpis, "PODKATEGORIJAP", "SIFRA", "NAZIV"));
		txtPodkategorijaP.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijaP, application));

		txtGrupaP = SwingUtil.createSelectAllTextField(44,true, 4);
		txtGrupaP.setDocument(new NumberDocument(6));
		txtGrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaPNatpis= SwingUtil.createReadOnlyTextField(225);
		txtGrupaP.addFocusListener(new NazivPoKljucuListener(txtGrupaP, txtGrupaPNatpis, "GRUPAP", "SIFRA", "NAZIV"));
		txtGrupaP.addKeyListener(KeyListeners.browseGrupaP(txtGrupaP, application));

		txtPodgrupaP= SwingUtil.createSelectAllTextField(44,true, 4);
		txtPodgrupaP.setDocument(new NumberDocument(6));
		txtPodgrupaP.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaPNatpis= SwingUtil.createReadOnlyTextField(225);
		txtPodgrupaP.addFocusListener(new NazivPoKljucuListener(txtPodgrupaP, txtPodgrupaPNatpis, "PODGRUPAP", "SIFRA", "NAZIV"));
		txtPodgrupaP.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupaP, application));

		txtGrupa= SwingUtil.createSelectAllTextField(44,true, 4);
		txtGrupa.setDocument(new NumberDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis= SwingUtil.createReadOnlyTextField(225);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa,application));

		txtPodgrupa= SwingUtil.createSelectAllTextField(44,true, 4);
		// Podklasa uses a StringDocument instead of a NumberDocument. Its code therefore stays
		// text, and saEkrana keeps it as a string, or null when blank.
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis= SwingUtil.createReadOnlyTextField(225);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,application));

		txtBrend= SwingUtil.createSelectAllTextField(44,true, 4);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis= SwingUtil.createReadOnlyTextField(225);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend, txtBrendNatpis, "BREND", "SIFRA", "NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend,application));

		txtOpisn= SwingUtil.createSelectAllTextField(44,true, 4);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis= SwingUtil.createReadOnlyTextField(225);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn, txtOpisnNatpis, "OPISN", "SIFRA", "NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn,application));

		// Free-text list of warehouse codes, such as 1,2,3, for reports that span several
		// warehouses. It takes up to 520 characters, and saEkrana keeps only digits, commas and
		// spaces.
		txtSifraSkla= SwingUtil.createSelectAllTextField(225, true);
		txtSifraSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSifraSkla.setDocument(new StringDocument(520));
		txtSifraSkla.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA", "SIFRA", "NAZIV"));
		txtSifraSkla.addKeyListener(KeyListeners.browseSkla(txtSifraSkla,application,true));
		
		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtZastupnickiProgram=SwingUtil.createSelectAllTextField(20,true);
		txtZastupnickiProgram.setDocument(new StringDocument(20));
		txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));

		txtFab_broj=SwingUtil.createSelectAllTextField(60, true);
		txtFab_broj.setDocument(new StringDocument(20));
		txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
		
		txtOznakaLekNelek=SwingUtil.createSelectAllTextField(20,true);
		txtOznakaLekNelek.setDocument(new StringDocument(1));
		txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));

		// The paired defaults are exclusive. With KATALOSKI_PRIKAZ on, ordering by catalogue
		// number and showing the catalogue number start selected. Otherwise ordering by article
		// code and showing the bar code start selected.
		radioSifra = SwingUtil.createJRadioButton("Po šifri artikla",!Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioKatBrojOrder = SwingUtil.createJRadioButton("Po kat. br.", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioSifra.addActionListener(this);
		radioNaziv.addActionListener(this);
		radioKatBrojOrder.addActionListener(this);
		
		// Price basis for the value column: selling, purchase or average purchase. printPressed
		// forces Prodajne for users with kor_ovl_apl 6 or 7.
		radioProdajne = SwingUtil.createJRadioButton("Prodajne",true);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne",false);
		radioProsNabavne = SwingUtil.createJRadioButton("Pros.Nabavne",false);
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioFabrickiBroj = SwingUtil.createJRadioButton("Fabrički broj", false);
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
		radioSaNulama = SwingUtil.createJRadioButton("Sa nulama", true);
		radioBezNula = SwingUtil.createJRadioButton("Bez nula", false);
		
		txtSaldoVrednost= SwingUtil.createReadOnlyTextField(200, 30, 22,
				4, Color.red, Color.white);
	}

	/**
	 * Handles the three ordering radios, and every branch returns focus to the warehouse field.
	 * The leading unosIspravanDo(txtSifras) only re-reads the screen, because it returns before
	 * any check for that control.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		unosIspravanDo(txtSifras);
		if (radioSifra.isSelected()){
			SwingUtil.setFocusTo(txtSifras, true);
		}
		if (radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}
		if (radioKatBrojOrder.isSelected()) {
			SwingUtil.setFocusTo(txtSifras, true);
		}
	}

	/**
	 * Stacks one label, code and name row per filter in a single-column grid, then the
	 * warehouse-list and date rows. The filter rows follow the same order in which printPressed
	 * binds the filters. Putting the grid in the SOUTH of a border pane keeps it at its preferred
	 * height.
	 */
	@Override
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row = createFlowPane();
		
		row.add(SwingUtil.createJLabel("Skladište:",75));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kanal:",75));
		row.add(txtKanal);
		row.add(txtKanalNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zemlja:",75));
		row.add(txtZemlja);
		row.add(txtZemljaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kupac:",75));
		row.add(txtKupac);
		row.add(txtKupacNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dobavljac:",75));
		row.add(txtDobavljac);
		row.add(txtDobavljacNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kategorija:",75));
		row.add(txtKategorijaP);
		row.add(txtKategorijaPNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podkategorija:",75));
		row.add(txtPodkategorijaP);
		row.add(txtPodkategorijaPNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Grupa:",75));
		row.add(txtGrupaP);
		row.add(txtGrupaPNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podgrupa:",75));
		row.add(txtPodgrupaP);
		row.add(txtPodgrupaPNatpis);
		content.add(row);
		
		// The Klasa and Podklasa rows fill txtGrupa and txtPodgrupa, which filter on the grupa and
		// podgrupa tables. The Grupa and Podgrupa rows above fill txtGrupaP and txtPodgrupaP,
		// which filter on grupap and podgrupap.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Klasa:",75));
		row.add(txtGrupa);
		row.add(txtGrupaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Podklasa:",75));
		row.add(txtPodgrupa);
		row.add(txtPodgrupaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Brend:",75));
		row.add(txtBrend);
		row.add(txtBrendNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:",75));
		row.add(txtOpisn);
		row.add(txtOpisnNatpis);
		content.add(row);
		
		
		// The Neprodavani artikli report needs this warehouse-code list and stops with a message
		// when it is blank.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skla 1,2,3:",75));
		row.add(txtSifraSkla);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",75));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:",20));
		row.add(txtDatumDo);
		content.add(row);
		
		content1.add(content,BorderLayout.SOUTH);
		aContainer.add(content1);

	}

	/**
	 * Each DoActionMreza pairs a caption with a report name. printPressed tests captions such as
	 * 'Rezervacija', 'Stanje lagera-rezervacija', 'Stanje lagera - cenovnik' and 'Neprodavani
	 * artikli' by exact text, so renaming a button can change the query it produces.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(0, 1);
		JPanel panelDugmad1 = createGridPane(0, 1);
		JPanel content = createBorderPane();
		panelDugmad.add(createButton(new DoActionMreza(this,"Stanje lagera","IzvStanjeLageraPoGrupiPiramida1")));
		panelDugmad.add(createButton(new DoActionMreza(this,"Stanje lagera - cenovnik","IzvStanjeLageraPoGrupiPiramidaCenovnik")));
		panelDugmad.add(createButton(new DoActionMreza(this,"Stanje lagera - min.zalihe","IzvStanjeLageraIspodMinZalihaPiramida1")));
		// Three buttons share report IzvStanjeLageraPoGrupiPiramida1 and differ only by caption.
		// printPressed picks the quantity expression kolw from that caption: available stock,
		// reserved stock only, or stock on hand.
		panelDugmad.add(createButton(new DoActionMreza(this,"Stanje lagera-rezervacija","IzvStanjeLageraPoGrupiPiramida1")));
		panelDugmad.add(createButton(new DoActionMreza(this,"Rezervacija","IzvStanjeLageraPoGrupiPiramida1")));
		
		// A second column of buttons appears only when Dodatak.piramida() is true. It is added to
		// the EAST of the content pane even when it holds no buttons.
		if ((Dodatak.piramida())) {
			panelDugmad1.add(createButton(new DoActionMreza(this,"Artikli","IzvListaArtikalaPiramida2")));
			panelDugmad1.add(createButton(new DoActionMreza(this,"Lager Min,Max","IzvStanjeLageraPoGrupiMinMaxPiramida")));
			panelDugmad1.add(createButton(new DoActionMreza(this,"Stanje lagera rez/rasp","IzvStanjeLageraPoGrupiRezervisanoRaspolozivoPiramida1")));
			panelDugmad1.add(createButton(new DoActionMreza(this,"Neprodavani artikli","IzvStanjeLageraPoGrupiNeprodavanoPiramida")));
		    panelDugmad1.add(createButton(new DoActionMreza(this,"Lager težine","IzvStanjeLageraPoGrupiTezinaPiramida")));
		  
		}
		content.add(panelDugmad1, BorderLayout.EAST);

		if (opcija_icm) {
			panelDugmad.add(createButton(new DoActionMreza(this, "Stanje lagera - opis","IzvStanjeLageraPoGrupiOpis")));
		}
		
		// The total, all-warehouses, stock-list and declaration buttons appear only when
		// MINI_ROBNO is off, and each also needs its own option. Both total captions open
		// IzvStanjeLageraPoGrupiTotal.
		if (!Opcija.ukljuceno(Opcija.MINI_ROBNO)) {
			if (opcija_Trigma) {
				panelDugmad.add(createButton(new	DoActionMreza(this, "Stanje lagera - total brend","IzvStanjeLageraPoGrupiTotal")));
				panelDugmad.add(createButton(new	DoActionMreza(this, "Stanje lagera - total grupa","IzvStanjeLageraPoGrupiTotal")));
			}
			if (sva_skladista) {
				panelDugmad.add(createButton(new	DoActionMreza(this, "Stanje lagera - sva skladišta ","IzvStanjeLageraPoGrupiSve")));
			}
		if (opcija_prikazinabcen) {
			panelDugmad.add(createButton(new	DoActionMreza(this, "Popisna lista bez količina","IzvPopisLageraBezKolGrupa")));
		}
		if (Dodatak.auto_in()) {
			panelDugmad.add(createButton(new 	DoActionMreza(this, "Deklaracije - kataloški broj","CijeneMale13x5KatbrojBezCijeneLager")));
		}
		}
		content.add(panelDugmad, BorderLayout.WEST);

		

		aContainer.add(content);
	}

	/**
	 * Bottom row: the printer button, the red Ukupno label and the total field that printPressed
	 * fills. lblUkupnoPrazno is created hidden.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		lblUkupno = SwingUtil.createJLabel("Ukupno:", 655, 22, Color.red);
		lblUkupnoPrazno = SwingUtil.createJLabel(" ", 856, 22, Color.red);
		lblUkupnoPrazno.setVisible(false);
		JPanel row = createFlowPane();
		row.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		row.add(lblUkupno);
		row.add(lblUkupnoPrazno);
		row.add(txtSaldoVrednost);

		
		aContainer.add(row);

	}

	/**
	 * Check boxes sit in two columns above listIzbor, where ticked levels collect in order. Three
	 * radio groups go below: which code column to show, which price basis to use, and whether
	 * zero-stock rows are kept. Bez nula adds L.KOLUL <> L.KOLIZ to the queries.
	 */
	@Override
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel dugmadPrviRed = createGridPane(0, 2);
		JPanel glavnipanelOpcije =  createBorderPane();
		
		dugmadPrviRed.add(checkSkla);
		dugmadPrviRed.add(checkKanal);
		dugmadPrviRed.add(checkZemlja);
		dugmadPrviRed.add(checkKupac);
		dugmadPrviRed.add(checkDobavljac);
		dugmadPrviRed.add(checkKategorijap);
		dugmadPrviRed.add(checkPodkategorijap);
		dugmadPrviRed.add(checkGrupap);
		dugmadPrviRed.add(checkPodgrupap);
		dugmadPrviRed.add(checkArtikal);
		dugmadPrviRed.add(checkGrupa);
		dugmadPrviRed.add(checkPodgrupa);
		dugmadPrviRed.add(checkBrend);
		dugmadPrviRed.add(checkOpisn);
		glavnipanel.add(dugmadPrviRed,BorderLayout.NORTH);

		glavnipanel.add(listIzbor, BorderLayout.CENTER);
		ArrayList<JRadioButton> nizOpcija = new ArrayList<>();
		nizOpcija.add(radioFabrickiBroj);
		nizOpcija.add(radioKatBroj);
		nizOpcija.add(radioBarKod);
		glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3,1),BorderLayout.NORTH);
		nizOpcija = new ArrayList<>();
		nizOpcija.add(radioProdajne);
		nizOpcija.add(radioNabavne);
		nizOpcija.add(radioProsNabavne);
		glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 0,1),BorderLayout.CENTER);
		nizOpcija = new ArrayList<>();
		nizOpcija.add(radioSaNulama);
		nizOpcija.add(radioBezNula);
		glavnipanelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 1,0),BorderLayout.SOUTH);
 		glavnipanel.add(glavnipanelOpcije,BorderLayout.SOUTH);

		aContainer.add(glavnipanel);
	}

	/**
	 * Copies every input into its parsed field. Code fields go through strToIntDef with 0 as the
	 * fallback, blank text becomes null, and the query builder reads 0 or null as no filter.
	 * Example for the warehouse list: '12, 15;x' loses ';' and 'x' and becomes '12, 15', while
	 * text of only letters becomes null. Only the unsold-articles report checks the dates.
	 */
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifraOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		sifraDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		kanal = NumberUtil.strToIntDef(txtKanal.getText().trim(), 0);
		zemlja = TextUtil.strToIntDef(txtZemlja.getText().trim(), 0);
		kupac = TextUtil.strToIntDef(txtKupac.getText().trim(), 0);
		dobavljac = TextUtil.strToIntDef(txtDobavljac.getText().trim(), 0);
		kategorijaP = TextUtil.strToIntDef(txtKategorijaP.getText().trim(), 0);
		podkategorijaP = TextUtil.strToIntDef(txtPodkategorijaP.getText().trim(), 0);
		grupaP = TextUtil.strToIntDef(txtGrupaP.getText().trim(), 0);
		podgrupaP = TextUtil.strToIntDef(txtPodgrupaP.getText().trim(), 0);
		// the list of warehouse codes is put straight into SQL, so only digits, commas and spaces are kept
		sifraskla = TextUtil.nullIfEmpty(txtSifraSkla.getText().replaceAll("[^0-9, ]", "").trim());
		grupa = TextUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = TextUtil.nullIfEmpty(txtPodgrupa.getText().trim());
		brend = TextUtil.strToIntDef(txtBrend.getText().trim(), 0);
		opisn = TextUtil.strToIntDef(txtOpisn.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		oznakaleknelek = null;
		zastupnicki_program = "";
		fab_broj = null;
		

	}

	/**
	 * Shapes the result grid for the report last run. With no columns yet it defers to the
	 * superclass. Otherwise it rebuilds the price column name and calls setColumn with minimum,
	 * preferred and maximum widths, where 0,0,0 hides a column. The branch follows the field
	 * report, so printPressed must assign report before calling this.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() == 0) {
			super.configureTable();
			return;
		}
		tblSpisak.setModel(pom_kartica);
		tblSpisak.setRowHeight((int) (25 * Procedure.fh));
		String cenaw = "CENA";

		// Reads the warehouse row again to learn VRSTA_SKLADISTA. An unknown type or a missing row
		// leaves cenaw as 'CENA', which is also its column key.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		
		
		// Later tests overwrite earlier ones, so a checked Nabavne or Pros.Nabavne wins over every
		// warehouse type here. The column key is cenaw with every '.' turned into '_', for example
		// 'PROS.NAB.' becomes 'PROS_NAB_'. It has to name the alias printPressed gives the price
		// column, so both derivations must change together.
		if (vrsta_skladista.equalsIgnoreCase("V")) {
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("W")) {
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}

		if (vrsta_skladista.equalsIgnoreCase("M")) {
			cenaw = "MAL." + Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("Q")) {
			cenaw = "MAL." + Nazivi.CIJENA(false)+"2";
		}
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS." + Nazivi.CIJENA(false);
		} 		
		if (radioNabavne.isSelected()){
			cenaw="NAB." + Nazivi.CIJENA(false);
		}
				if (radioProsNabavne.isSelected()){
			cenaw="PROS.NAB." + Nazivi.CIJENA(false);
		}
		// Requisition layout. Classification codes are narrow and the identifier columns are
		// hidden except the chosen one. Quantities on hand, received and issued are shown, while
		// the name and auxiliary columns are hidden.
		if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 35, 50);
			SwingUtil.setColumn(tblSpisak, "KANAL", 		"KAN", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA",		"ZEM", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "KUPAC", 		"KUP", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC", 	"DOB", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP", 	"KAT", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP","POD", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "GRUPAP", 		"GRU", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP",  	"POD", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "SIFRA",	 		60, 		75,  85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "BAR_KOD",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ",	 		0, 		0,  0);
			// The requisition query aliases both catalogue and factory number as KATBROJ. So the
			// key stays KATBROJ and only the header reads FAB_BROJ, for example with Fabrički broj
			// selected. With bar code selected the plain BAR_KOD column is shown under that
			// header.
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD" , radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 150, 270, 300);
			SwingUtil.setColumn(tblSpisak, "NAZIV",		100,		350,  550);
			SwingUtil.setColumn(tblSpisak, "KOMPAK",		30,		40,  60);
			SwingUtil.setColumn(tblSpisak, "JM", 			30,		40,  60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 		40, 	95,  130);
			SwingUtil.setColumn(tblSpisak, "KOL", 			80,		105, 125);
			SwingUtil.setColumn(tblSpisak, "KOLUL", 		80,		105, 125);
			SwingUtil.setColumn(tblSpisak, "KOLIZ", 		80,		105, 125);
			
			// NAB_CENA exists in the result only when the option added it to the SQL, so it is
			// configured under the same flag.
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	    80,		105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DATUL", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KOLP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
			
		} 
		else
		if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) 	 						
		{
			// Weight layout. Classification, price and name columns are hidden; article code,
			// name, unit, quantity and TEZINA are shown.
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 35, 50);
			SwingUtil.setColumn(tblSpisak, "KANAL", 		"KAN", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA",		"ZEM", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KUPAC", 		"KUP", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC", 	"DOB", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP", 	"KAT", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP","POD", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPAP", 		"GRU", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP",  	"POD", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA",	 		60, 		75,  85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "NAZIV",		100,		350,  550);
			SwingUtil.setColumn(tblSpisak, "JM", 			30,		40,  60);
			SwingUtil.setColumn(tblSpisak, "KOL", 			80,		100,  140);
			SwingUtil.setColumn(tblSpisak, "TEZINA", 	"TEŽINA", 		80,		100,  140);			

			SwingUtil.setColumn(tblSpisak, "KOMPAK", 		0, 		0,  0);	
			SwingUtil.setColumn(tblSpisak, "ZAPREMINA", 	"KUBIKA?A", 		0, 0,  0);		
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 		0, 	0,  0);
			
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	    0,		0, 0);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0,0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
	     }
		
		    else if (report.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMaxPiramida")) 	 						
		{
			// Min/max layout. Classification columns are hidden; MIN_ZAL, quantity, price and
			// value are shown.
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 35, 50);
			SwingUtil.setColumn(tblSpisak, "KANAL", 		"KAN", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA",		"ZEM", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KUPAC", 		"KUP", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC", 	"DOB", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP", 	"KAT", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP","POD", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPAP", 		"GRU", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP",  	"POD", 		0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA",	 		60, 		75,  85);
			SwingUtil.setColumn(tblSpisak, "KATBROJ",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ",	 		0, 		0,  0);
			SwingUtil.setColumn(tblSpisak, "NAZIV",		100,		350,  550);
			SwingUtil.setColumn(tblSpisak, "JM", 			30,		40,  60);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 		40, 	60,  130);
			SwingUtil.setColumn(tblSpisak, "KOL", 	        "KOLIČINA",		50,	60, 80);
			
			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA",	    80,		105, 125);
			}
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 80, 105,  125);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
	     }
		else 
		if (!report.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {
		
			// Every other report except the total gets a visible running number. Only the
			// all-warehouses report gets further settings here.
			SwingUtil.setColumn(tblSpisak, "RBR", 20, 35, 50);

		// All-warehouses report. KOL1 to KOL11 are headed by the warehouse names printPressed
		// loaded, and the single-warehouse quantity, price and value columns are hidden.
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
	}else {
			// Total layout. RBR and the detail columns are hidden; the channel code, a wide
			// NAZIV_C, the value and the chosen identifier are shown.
			SwingUtil.setColumn(tblSpisak, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KANAL", 		"KAN", 		10, 35, 55);
			SwingUtil.setColumn(tblSpisak, "ZEMLJA", "ZEM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KUPAC","KUP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "DOBAVLJAC","DOB", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATEGORIJAP","KAT", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKATEGORIJAP","POD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "GRUPAP", "GRU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODGRUPAP","POD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV",  0,  0,  0);
			SwingUtil.setColumn(tblSpisak, "JM", 0,0,  0);
			SwingUtil.setColumn(tblSpisak, "MIN_ZAL", 0, 0,  0);
			SwingUtil.setColumn(tblSpisak, "KOL", 0, 0,  0);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 0, 0,  0);

			if (opcija_prikazinabcen) {
				SwingUtil.setColumn(tblSpisak, "NAB_CENA", 0,		0, 0);
			}
			
			SwingUtil.setColumn(tblSpisak, cenaw.replace(".", "_"), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "VRIJEDNOST", Nazivi.VRIJEDNOST(false), 80, 105, 125);
			SwingUtil.setColumn(tblSpisak, "NAZIV_B", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_C", 100,		350,  750);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_ZE", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KU", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_DO", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_KP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PKP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_GP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV_PGP", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "LAGCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "BARKOD", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KATBROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "KATBROJ" : "BAR_KOD" , radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BAR_KOD", 150, 270, 300);
			SwingUtil.setColumn(tblSpisak, "NABCEN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "KLASA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "PODKL", 0, 0, 0);
		}
		// The superclass runs after all per-column settings.
		super.configureTable();
	}

	/**
	 * Runs one report, and the order of steps matters. unosIspravanDo refreshes and checks input,
	 * then podesiIzvjestaj fills the izv_* fields that the SQL text uses. The query is built and
	 * run, report is set, and then configureTable runs and the total is shown. A failed check
	 * returns before any query, leaving the previous result in place.
	 */
	@Override
	   public void printPressed(Component aControl, String aName, String aReport) {
		// Users with kor_ovl_apl 6 or 7 get selling prices. The radio is switched before the price
		// expressions are built, so the choice reaches the SQL.
		if (Procedure.kor_ovl_apl==6 || Procedure.kor_ovl_apl==7) {
			radioProdajne.setSelected(true);
		}
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// With no grouping level chosen there is nothing to group by. The method warns, moves
		// focus to the warehouse field and returns at the next test.
		if (listIzbor.getItems().length == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Izaberite opcije u " +Nazivi.lijevom(false) +" uglu za praćenje  "+Nazivi.izvještaja(false)+"!");
			SwingUtil.setFocusTo(txtSifras, true);
		}
		if (listIzbor.getItems().length == 0) {
			return;
		}
		String rpt_order_group = "";
		podesiIzvjestaj();
		String orderBy = "";
		String groupBy = "";
		String opcCena = "";
		String whereGr = "";


		// Conditions for the next readTab: this company's warehouse with code sifras.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		// The warehouse type chooses the price expressions, and the ID becomes the first parameter
		// of single-warehouse queries. This local sklaid shadows the field, and an unknown code
		// gives 0.
		CursorTableModel rs = readTab("skla");
		String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		int sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		

		// orderBy feeds the requisition and description queries and is always led by warehouse
		// code. The grouped query sorts by izv_sort1 instead. The cenovnik caption overrides the
		// radio with factory number, then name.
		if (radioNaziv.isSelected()) {
			orderBy = "S.SIFRA,N.NAZIV,N.SIFRA";
		}
		if (radioSifra.isSelected()) {
			orderBy = "S.SIFRA,N.SIFRA ";

		}
		if (radioKatBrojOrder.isSelected()) {
			orderBy = "S.SIFRA,N.KATBROJ";
		}
		if (aName.equalsIgnoreCase("Stanje lagera - cenovnik")) {
			orderBy = "S.SIFRA,N.FAB_BROJ,N.NAZIV";
		}
		

		// Price label, sent as cenaw and, with dots replaced, as cenaw1 and as the SQL alias. A
		// 'P' warehouse keeps 'PROS.' because the radio tests sit in its else branch. For other
		// types Nabavne gives 'NAB.' and Pros.Nabavne 'PROS.NAB.'.
		String cenaw = "CENA";
		if (vrsta_skladista.equalsIgnoreCase("V")) {
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("W")) {
			cenaw = "VEL." + Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("M")) {
			cenaw = "MAL." + Nazivi.CIJENA(false);
		}
		if (vrsta_skladista.equalsIgnoreCase("Q")) {
			cenaw = "MAL." + Nazivi.CIJENA(false)+"2";
		}
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS." + Nazivi.CIJENA(false);
		} else if (radioNabavne.isSelected()){
			cenaw="NAB." + Nazivi.CIJENA(false);
		} else if (radioProsNabavne.isSelected()){
			cenaw="PROS.NAB." + Nazivi.CIJENA(false);
		}
		
		// With PRIKAZ_NAB_CIJENE on, the inner query adds NAB_CENA and the outer one selects
		// T.NAB_CENA. For a 'P' warehouse it is average purchase value per unit on hand, to 3
		// places, or 0 with no stock. Example: KOLUL 10, KOLIZ 4, VREDNABUL 120, VREDNABIZ 48
		// gives 72 / 6 = 12.000.
		String nabcen = "";
		String nabcena ="";
		if (opcija_prikazinabcen) {
			if (!vrsta_skladista.equalsIgnoreCase("P")) {
				nabcen ="C.NABCENA NAB_CENA,";
			} else {
				nabcen ="(IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000))NAB_CENA,";
			}
			nabcena ="T.NAB_CENA,";
		}
		// opcCena is the unit price used as LAGCEN and in values, and C.NABCENA covers Nabavne. A
		// 'P' warehouse uses average selling value per unit on hand, to 5 places. Otherwise
		// Prodajne gives C.PRODCENA and Pros.Nabavne the average purchase value. The IF returns 0
		// when stock on hand is not positive, so there is no division by zero.
		opcCena = "(C.NABCENA)";
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDPRODUL-L.VREDPRODIZ)/(L.KOLUL-L.KOLIZ),5),0.00000)";
		}
		else
			if (radioProdajne.isSelected()) {
				opcCena = "(C.PRODCENA)";
			}
		else
			if (radioProsNabavne.isSelected()){
			opcCena = "IF((L.KOLUL-L.KOLIZ>0),ROUND((L.VREDNABUL-L.VREDNABIZ)/(L.KOLUL-L.KOLIZ),3),0.00000)";
		}
		// Parameters for PripremiReport. 'barkod' names the identifier column chosen by radio, and
		// the izv_* values describe the grouping levels set by podesiIzvjestaj.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("sifra_skladista1", sifraskla);
		paramsMap.put("kanal", kanal);
		paramsMap.put("zemlja", zemlja);
		paramsMap.put("kupac", kupac);
		paramsMap.put("dobavljac", dobavljac);
		paramsMap.put("kategorijaP", kategorijaP);
		paramsMap.put("podkategorijaP", podkategorijaP);
		paramsMap.put("grupaP", grupaP);
		paramsMap.put("podgrupaP", podgrupaP);
		paramsMap.put("cenaw", cenaw);
		paramsMap.put("cenaw1",cenaw.replace(".", "_"));
		paramsMap.put("barkod", (radioKatBroj.isSelected() ? "KATBROJ" : radioFabrickiBroj.isSelected() ? "FAB_BROJ" : "BARKOD"));
		paramsMap.put("izv_label1", izv_label1);
		paramsMap.put("izv_label2", izv_label2);
		paramsMap.put("izv_label3", izv_label3);
		paramsMap.put("izv_label4", izv_label4);
		paramsMap.put("izv_label5", izv_label5);
		paramsMap.put("izv_stampa1", izv_stampa1);
		paramsMap.put("izv_stampa2", izv_stampa2);
		paramsMap.put("izv_stampa3", izv_stampa3);
		paramsMap.put("izv_stampa4", izv_stampa4);
		paramsMap.put("izv_stampa5", izv_stampa5);
		paramsMap.put("izv_stampa_kol", izv_stampa_kol);

		// For the all-warehouses report the eleven slots are cleared first. A disabled option or a
		// missing lager_skla row then leaves empty headers and ID 0, not values from an earlier
		// run.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			skla1 = 0;
			naziv1 = "";
			skla2 = 0;
			naziv2 = "";
			skla3 = 0;
			naziv3 = "";
			skla4 = 0;
			naziv4 = "";
			skla5 = 0;
			naziv5 = "";
			skla6 = 0;
			naziv6 = "";
			skla7 = 0;
			naziv7 = "";
			skla8 = 0;
			naziv8 = "";
			skla9 = 0;
			naziv9 = "";
			skla10 = 0;
			naziv10 = "";
			skla11 = 0;
			naziv11 = "";

			// The lager_skla row found with SIFRA 1 supplies up to eleven warehouse IDs and names.
			// The names go to paramsMap and the column headers, and the IDs go into the
			// per-warehouse sum columns.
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
		// Unsold-articles checks use the stop-at-control pattern of unosIspravanDo: when aControl
		// is one of these fields, checking ends there and nothing is printed. The report needs a
		// warehouse list and both dates, with datumOd not after datumDo. Example: the first of
		// March to the last of February of one year is refused.
		if (aName.equalsIgnoreCase("Neprodavani artikli")) {
			if (aControl == txtSifraSkla) {
				return;
			}
			if (txtSifraSkla.getText().length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite skladište(Skla 1,2,3)");
				SwingUtil.setFocusTo(txtSifraSkla, true);
				return;
			}
		if (aControl == txtDatumOd) {
			return;
		}
		
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		if (aControl == txtDatumDo) {
			return;
		}
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return;
		}
		
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return;
		}
		}
		
		// Positional parameters, added in the exact order their '?' appear in the SQL chosen
		// below. Example for the grouped report with viseGodina on, kanal 3 and brend 7: [sklaid,
		// godina, 3, 7], matching L.SKLAID, L.GODINA, KANAL.SIFRA and B.SIFRA. Adding a filter
		// means adding its condition and its value at the same position.
		ArrayList<Object> params = new ArrayList<>();

		// Single-warehouse queries begin with L.SKLAID = ?. The all-warehouses query has no
		// leading placeholder, and the unsold, 123 and weight queries begin with S.SIFRAP = ?.
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")&& !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")&& !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida")&& !aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {
			
		params.add(sklaid);
		}
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")||aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida")||aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {
			params.add(Procedure.sifra_preduzeca);
			// Only the unsold report binds the date pair. It fills P.DPO BETWEEN ? and ? in its
			// NOT IN subquery, which follows S.SIFRAP in the text.
			if(!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida")&& !(aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida"))) {
			params.add(datumOd);
			params.add(datumDo);
			}
		}
		
		// The year comes right after the leading values, as L.GODINA=? follows the WHERE start in
		// every query.
		if (Opcije.viseGodina) {
			params.add(godina);
			}
		// nomenidOd and nomenidDo fill L.NOMENID BETWEEN ? AND ?. That clause is added when
		// nomenidOd is nonzero.
		if (nomenidOd != 0) {
			params.add(nomenidOd);
		}
		if (nomenidDo != 0) {
			params.add(nomenidDo);
		}
		if (kanal != 0) {
			params.add(kanal);
		}
		if (zemlja != 0) {
			params.add(zemlja);
		}
		if (kupac != 0) {
			params.add(kupac);
		}
		if (dobavljac != 0) {
			params.add(dobavljac);
		}
		if (kategorijaP != 0) {
			params.add(kategorijaP);
		}
		if (podkategorijaP != 0) {
			params.add(podkategorijaP);
		}
		if (grupaP != 0) {
			params.add(grupaP);
		}
		if (podgrupaP != 0) {
			params.add(podgrupaP);
		}
		if (grupa != 0) {
			params.add(grupa);
		}
		if (podgrupa != null) {
			params.add(podgrupa);
		}
		if (brend != 0) {
			params.add(brend);
		}
		if (opisn != 0) {
			params.add(opisn);
		}
		// The last two filters keep the SQL order: OZNLEKNELEK first, then the FAB_BROJ LIKE
		// pattern.
		if (oznakaleknelek != null) {
			params.add(oznakaleknelek);
		}
		if (fab_broj != null) {
			params.add(fab_broj);
		}
		
			// For a 'M' warehouse and a user with kor_ovlascenje 1 and kor_ovlascenje1 8, ' AND
			// 1=2 ' makes every query that includes whereGr return no rows.
			if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8) {
				whereGr = " AND 1=2 ";
			}
			
		// Reserved/available and unsold reports add KOLREZ and RASPOLOZIVO = KOL - KOLREZ, and
		// value available quantity at LAGCEN. Other reports value the full quantity, rounded to 2
		// places. Example: KOL 10, KOLREZ 3, LAGCEN 2.5 gives RASPOLOZIVO 7 and VREDNOST 17.5.
		String sql_rezervisanoRaspolozivo = "";
		String sql_rezervisanoRaspolozivoT = "";
		String vrijednostT					="ROUND(T.KOL * T.LAGCEN,2) VREDNOST,";
			if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervisanoRaspolozivoPiramida1")
					|| aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")){
			sql_rezervisanoRaspolozivoT = "T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,";
			vrijednostT					= "((T.KOL - T.KOLREZ) * T.LAGCEN) VREDNOST,";
			sql_rezervisanoRaspolozivo = ", L.KOLREZ  ";
		}
			
		String sql = " ";
		// Quantity expression chosen by button caption. Example with KOLUL 50, KOLIZ 20, KOLREZ 5:
		// 'Stanje lagera-rezervacija' gives 25, 'Rezervacija' gives 5, and any other caption gives
		// 30.
		String kolw = (aName.equalsIgnoreCase("Stanje lagera-rezervacija") 
				? " (L.KOLUL - L.KOLIZ-L.KOLREZ)" 
				: aName.equalsIgnoreCase("Rezervacija") ? " (L.KOLREZ)" : "(L.KOLUL - L.KOLIZ)" );
		
		String where = "where L.SKLAID = ?";
		String neprodavani = "";
		// Unsold-articles report. It keeps articles with no IZ, PI or GR movement in the same
		// warehouse dated within the range, and widens WHERE to the company's listed warehouses.
		// The list is pasted into the text; the company code and dates are bound.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiNeprodavanoPiramida")) {
			neprodavani = " and N.ID NOT IN(SELECT NOMENID FROM promets PS WHERE PROMETID IN(SELECT ID FROM promet P WHERE P.SKLAID=L.SKLAID AND P.VRPROM IN('IZ','PI','GR') AND (P.DPO BETWEEN ? and ?)))";
	    	where = "where S.SIFRAP = ? AND S.SIFRA IN (  " + sifraskla + "  ) ";
		}
		
		// The 123 report spans the company's warehouses, limited by the list when one is given. It
		// uses selling price, sums on-hand and reserved quantity, and adds an explicit GROUP BY.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiLager123Piramida")) {
					where = "where S.SIFRAP = ? " + (sifraskla != null?" AND S.SIFRA IN (  " + sifraskla + "  ) ":"");
					opcCena = "(C.PRODCENA)";
					orderBy = "N.SIFRA";
					groupBy = " GROUP BY KA.SIFRA, Z.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA ";
					sql_rezervisanoRaspolozivoT = "T.KOLREZ, T.KOL - T.KOLREZ AS RASPOLOZIVO,";
					vrijednostT = "((T.KOL - T.KOLREZ) * T.LAGCEN) VREDNOST,";
					kolw						= "SUM(L.KOLUL - L.KOLIZ)";
					sql_rezervisanoRaspolozivo = ", SUM(L.KOLREZ) AS KOLREZ ";
				}
		
		// Grouped query for every report except the total. Inner table T selects the five code and
		// name levels plus quantity, price and identifiers. The outer SELECT numbers rows with
		// user variable @b, which the joined (SELECT @b:=0) resets within the same statement.
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTotal")) {
			// Only levels with a non-blank label get an extra named column. The label loses ':'
			// and has '.' turned into '_', so 'KANAL_ART:' becomes the alias KANAL_ART. SIFRA and
			// NAZIV come from level 5, which always holds the last chosen level.
			String sql_t = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR"
					+ (izv_label1.trim().length() > 0 ? ",T.SIFRA1 AS " + izv_label1.replace(":", "").replace(".", "_")
							: "") + (izv_label2.trim().length() > 0
							? ",T.SIFRA2 AS " + izv_label2.replace(":", "").replace(".", "_")
							: "") + (izv_label3.trim().length() > 0
							? ",T.SIFRA3 AS  " + izv_label3.replace(":", "").replace(".", "_")
							: "") + (izv_label4.trim().length() > 0
							? ",T.SIFRA4 AS " + izv_label4.replace(":", "").replace(".", "_")
							: "") + (izv_label5.trim().length() > 0
							? ",T.SIFRA5 AS " + izv_label5.replace(":", "").replace(".", "_")
							: "")
							+ ",CAST(T.SIFRA5 AS CHAR) as SIFRA,T.NAZIV5 as NAZIV, "
							+ "T.NAZIV1,T.NAZIV2,T.NAZIV3,T.NAZIV4,T.SIFRAS, "
							+ "CAST(T.SIFRA1 AS CHAR)SIFRA1,CAST(T.SIFRA2 AS CHAR)SIFRA2,CAST(T.SIFRA3 AS CHAR)SIFRA3,CAST(T.SIFRA4 AS CHAR)SIFRA4," 
							+ "T.BARKOD,T.FAB_BROJ,T.JM,"
							+ "T.MINZAL,T.KOL,T.LAGCEN," + sql_rezervisanoRaspolozivoT 
							+ nabcena + vrijednostT
							+ "T.TEZINA, T.ZAPREMINA, T.KOMPAK" 
							+ " FROM (SELECT @b:=0)b, ";
			// LIMIT 18446744073709551615 is the largest MySQL LIMIT, so no row is cut. It keeps
			// the derived table's ORDER BY, which MySQL may ignore in a subquery without LIMIT,
			// and ORDER BY RBR then preserves that order.
			String sql_z = "(SELECT  (" + izv_sifra1 + ")"+"SIFRA1,(" + izv_naziv1 + ")NAZIV1,(" + izv_sifra2 + ")SIFRA2,("
					+ izv_naziv2 + ")NAZIV2," + " (" + izv_sifra3 + ")SIFRA3," + "(" + izv_naziv3 + ")NAZIV3," + "("
					+ izv_sifra4 + ")SIFRA4," + "(" + izv_naziv4 + ")NAZIV4," + " (" + izv_sifra5 + ")SIFRA5," + "("
					+ izv_naziv5 + ")NAZIV5, "+ kolw 
					+ " KOL,"+ opcCena + " LAGCEN," + nabcen
					+ (radioKatBroj.isSelected()
							? "(N.KATBROJ)"
							: (radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)")) + " BARKOD,"
							+ "S.SIFRA SIFRAS,N.FAB_BROJ,N.JM,N.TEZINA, N.ZAPREMINA, N.KOMPAK,C.MINZAL" 
					+ sql_rezervisanoRaspolozivo
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS GST on N.GRUPAID=GST.ID "
					+ " LEFT OUTER JOIN podgrupa AS PGST on N.PODGRUPAID=PGST.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KANAL on N.kanal=KANAL.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS Z on N.ZEMLJA=Z.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KAT on N.KATEGORIJAP=KAT.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PK on N.PODKATEGORIJAP=PK.SIFRA "
					+ " LEFT OUTER JOIN grupap AS G on N.GRUPAP=G.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PG on N.PODGRUPAP=PG.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID " 
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA ":"")
					+ "  AND L.NOMENID=C.NOMENID "
					+ where + neprodavani
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KANAL.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and Z.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KAT.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PK.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PG.SIFRA = ? " : "")
					+ (grupa != 0 ? " and GST.SIFRA = ? " : "")
					+ (podgrupa != null ? " and PGST.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") + 
					(aName.equalsIgnoreCase("Rezervacija") ? " AND L.KOLREZ <> 0 " : "")
					+ ((aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZalihaPiramida1"))	? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
					+ groupBy+" " + rpt_order_group 
					+
					" order by " + izv_sort1 + " LIMIT 18446744073709551615)T ORDER BY RBR";
			sql = sql_t + sql_z;
			System.out.println(sql);
		} else {
			// Total report: one row per channel code (group by KA.SIFRA). VRIJEDNOST sums on-hand
			// quantity times opcCena, rounded to 2 places per line. With neither code radio set,
			// the KATBROJ alias uses FAB_BROJ or BAR_KOD according to the FABRICKI_BROJ option.
			sql = "SELECT T.KLASA,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.VRIJEDNOST,T.PODKL,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + "," 
					+ " T.NAZIV_B,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR "
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD") ) + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"
					+ nabcen + opcCena + " " + cenaw.replace(".", "_") + ",sum(ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2)) VRIJEDNOST"
					+ " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,"
					+ " P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena +" LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)"
							: radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :  "") 
					+ " group by "
					+ " KA.SIFRA)T";
		}
		// The report-specific blocks from here on replace sql entirely, discarding the grouped
		// query built above. Weight report: UKUPNO is summed quantity times N.TEZINA rounded to 2
		// places, e.g. 12 units at 0.75 give 9.00. Rows are grouped per article within the
		// classification codes.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")) {
			sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM, T.KOL,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + "," 
					+ " T.TEZINA, "
					+ "T.KOMPAK, T.ZAPREMINA,  T.UKUPNO," 
					+ "T.MIN_ZAL,"
					+ "T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD") ) + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM, N.ZAPREMINA, N.KOMPAK, N.TEZINA, "
					+ "ROUND(SUM(L.KOLUL - L.KOLIZ) * N.TEZINA, 2) AS UKUPNO," 
					+ " C.MINZAL MIN_ZAL,SUM(L.KOLUL - L.KOLIZ)KOL,"
					+ nabcen + opcCena + " " + cenaw.replace(".", "_")+ ""
					+ " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,"
					+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN, " 
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where S.SIFRAP = ? " + (sifraskla != null?" AND S.SIFRA IN (  " + sifraskla + "  ) ":"")
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :  "") + 
					" GROUP BY KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA" +
		" order by KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA" + 
								" LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		// OPT is the rounded midpoint of MINZAL and MAXZAL, e.g. 10 and 24 give 17. The outer
		// select renames VRIJEDNOST to VREDNOST so the total below finds it.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiMinMaxPiramida")) {
			sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.NAZIV,T.FAB_BROJ,T.JM, T.MIN_ZAL, T.OPT, T.MAX_ZAL, "
					+ " T.KOL,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + "," 
					+ "T.VRIJEDNOST VREDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ)? "N.FAB_BROJ" : "N.BAR_KOD")) + " KATBROJ,(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL, ROUND((C.MINZAL + C.MAXZAL) /2) AS OPT, C.MAXZAL MAX_ZAL, "+
					kolw+"KOL,"
					+ nabcen + opcCena + " " + cenaw.replace(".", "_")+ ""
					+ ",ROUND("+kolw +"*" + opcCena + ",2) VRIJEDNOST"
					+ " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,"
					+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)"
							: radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :  "") + 
					" GROUP BY KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.SIFRA" +
		" order by KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA" + 
								" LIMIT 18446744073709551615)T ORDER BY RBR";
		}

		// Per-article quantity across warehouses. Each KOLn sums stock on hand only on rows whose
		// S.ID equals that slot's ID, adding KOLUL - KOLUL, which is 0, for the rest. Example: 4
		// in the first slot's warehouse and 6 in the second give KOL1 4 and KOL2 6. There is no
		// single-warehouse filter.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, T.GRUPAP,T.PODGRUPAP,T.SIFRA," 
								+ (radioKatBroj.isSelected() ? "T.KATBROJ," : radioFabrickiBroj.isSelected()
								? "T.FAB_BROJ," : "T.BAR_KOD,")
					+ "T.NAZIV,T.JM,T.MIN_ZAL,T.KOL,T."
					+ cenaw.replace(".", "_") + "," + "T." + Nazivi.VRIJEDNOST(false)
					+ ",T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS,T.KOL1,T.KOL2,T.KOL3,T.KOL4,T.KOL5,T.KOL6,T.KOL7,T.KOL8,T.KOL9,T.KOL10,T.KOL11"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ,"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ," : "N.BAR_KOD,")
					+ "(N.NAZIV)NAZIV,N.JM," + " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ)KOL,"
					+ opcCena + " " + cenaw.replace(".", "_") + "," + "((L.KOLUL - L.KOLIZ)*" + opcCena
					+ ") " + Nazivi.VRIJEDNOST(false) + " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, "
					+ "DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,"
					+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,"
					+ " (concat(PGP.NAZIV,' '))NAZIV_PGP ," + opcCena + " LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)"
							: radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,"
					+ " sum(if(S.ID=" + skla1 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol1, "
					+ " sum(if(S.ID=" + skla2 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol2, "
					+ " sum(if(S.ID=" + skla3 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol3, "
					+ " sum(if(S.ID=" + skla4 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol4, "
					+ " sum(if(S.ID=" + skla5 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol5, "
					+ " sum(if(S.ID=" + skla6 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol6, "
					+ " sum(if(S.ID=" + skla7 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol7, "
					+ " sum(if(S.ID=" + skla8 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol8, "
					+ " sum(if(S.ID=" + skla9 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol9, "
					+ " sum(if(S.ID=" + skla10 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol10, "
					+ " sum(if(S.ID=" + skla11 + ",(L.KOLUL - L.KOLIZ),(L.KOLUL - L.KOLUL)))kol11 "
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ " AND L.NOMENID=C.NOMENID "
					+ " where N.PROIZVOD<>'U' "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+(kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :  "") +
					" group by N.SIFRA" + 
					" order by KA.SIFRA, ZE.SIFRA, KU.SIFRA, DO.SIFRA, KP.SIFRA, PKP.SIFRA, GP.SIFRA, PGP.SIFRA, N.NAZIV" +
					",N.SIFRA LIMIT 18446744073709551615)T ORDER BY RBR ";
		}
		// KOL is stock on hand less reserved, and KOLIZ counts reserved stock as issued. DATUL is
		// the latest date of a UL, IN or PU movement of the article in this warehouse, and KOLP is
		// the quantity of the latest such line by DPO.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTrebovanje")) {
			SystemOut.println("TREBOVANJE...");

			sql ="SELECT @b:=@b+1 as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.FAB_BROJ,T.NAZIV,T.KOMPAK,T.JM,T.MIN_ZAL,T.KOL,T.KOLUL,T.KOLIZ,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + "," 
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.NABCEN,T.SIFRAS,T.KLASA,T.PODKL,T.DATUL "+
					",T.KOLP,T.BREND"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")) + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.KOMPAK,N.JM,"
					+ " C.MINZAL MIN_ZAL,(L.KOLUL - L.KOLIZ-L.KOLREZ)KOL,L.KOLUL,(L.KOLIZ+L.KOLREZ) KOLIZ,"
					+ nabcen + opcCena + " " + cenaw.replace(".", "_")+ ""
					+ ",ROUND((L.KOLUL - L.KOLIZ)*" + opcCena + ",2) VRIJEDNOST"
					+ " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,"
					+ " (concat(P.NAZIV,' '))NAZIV_B,(concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,"
					+ " (concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,(concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN," 
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,N.BREND,"					
					+"(SELECT MAX(DPO) FROM promet,promets WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID)DATUL,"
					+"(SELECT KOL FROM promets,promet WHERE promet.id=promets.prometid AND promet.SKLAID=L.SKLAID AND promet.VRPROM IN ('UL','IN','PU') AND promets.NOMENID=L.NOMENID ORDER BY DPO DESC LIMIT 1)KOLP"					
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" :  "") + 
					(aName.equalsIgnoreCase("Stanje lagera - cenovnik")
						? " order by ": " order by KA.SIFRA, ZE.SIFRA,") + orderBy  + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		// Like the single-warehouse listing plus NOMENOP, the ten nomenopis description fields
		// joined with spaces; CONCAT_WS skips NULL parts. Rows are ordered by channel and country
		// code, then orderBy, except for the cenovnik caption.
		if (aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiOpis")) {
			sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.KANAL,T.ZEMLJA, T.KUPAC, T.DOBAVLJAC, T.KATEGORIJAP, T.PODKATEGORIJAP, T.GRUPAP, T.PODGRUPAP,T.SIFRA,T.KATBROJ,T.BAR_KOD,T.NAZIV,T.FAB_BROJ,T.JM,T.MIN_ZAL,T.KOL,"
					+ nabcena+ "T." + cenaw.replace(".", "_") + "," 
					+ "T.VRIJEDNOST,T.NAZIV_B,T.NAZIV_C, T.NAZIV_KA, T.NAZIV_ZE,T.NAZIV_KU,T.NAZIV_DO,T.NAZIV_KP,T.NAZIV_PKP,T.NAZIV_GP,T.NAZIV_PGP,T.LAGCEN,T.BARKOD,T.NABCEN,T.SIFRAS, T.NOMENOP"
					+ " FROM (SELECT @b:=0)b, ";
			sql += "(select N.SIFRA SIFRA,"
					+ (radioKatBroj.isSelected() ? "N.KATBROJ"
							: radioFabrickiBroj.isSelected() ? "N.FAB_BROJ" : (Opcija.ukljuceno(Opcija.FABRICKI_BROJ) ? "N.FAB_BROJ" : "N.BAR_KOD")) + " KATBROJ,N.BAR_KOD,(N.NAZIV)NAZIV,N.JM,"
					+ " C.MINZAL MIN_ZAL,"+kolw+"KOL,"
					+ nabcen + opcCena + " " + cenaw.replace(".", "_")+ ""
					+ ",ROUND("+kolw +"*" + opcCena + ",2) VRIJEDNOST"
					+ " ,KA.SIFRA KANAL, ZE.SIFRA ZEMLJA, KU.SIFRA KUPAC, DO.SIFRA DOBAVLJAC, KP.SIFRA KATEGORIJAP, PKP.SIFRA PODKATEGORIJAP, GP.SIFRA GRUPAP, PGP.SIFRA PODGRUPAP ,G.SIFRA KLASA,P.SIFRA PODKL,(concat(P.NAZIV,' '))NAZIV_B,"
					+ " (concat(G.NAZIV,' '))NAZIV_C ,(concat(KA.NAZIV,' '))NAZIV_KA,(concat(ZE.NAZIV,' '))NAZIV_ZE,(concat(KU.NAZIV,' '))NAZIV_KU,(concat(DO.NAZIV,' '))NAZIV_DO,"
					+ " (concat(KP.NAZIV,' '))NAZIV_KP,(concat(PKP.NAZIV,' '))NAZIV_PKP,(concat(GP.NAZIV,' '))NAZIV_GP,(concat(PGP.NAZIV,' '))NAZIV_PGP ,"
					+ opcCena + " LAGCEN,"
					+ (radioKatBroj.isSelected() ? "(N.KATBROJ)"
							: radioFabrickiBroj.isSelected() ? "(N.FAB_BROJ)" : "(N.BAR_KOD)") + " BARKOD,"
					+ opcCena + " NABCEN,S.SIFRA SIFRAS,N.FAB_BROJ,"
			        +" CONCAT_WS(' ',NO.OPIS1,NO.OPIS2,NO.OPIS3, NO.OPIS4,NO.OPIS5,NO.OPIS6,NO.OPIS7,NO.OPIS8,NO.OPIS9,NO.OPIS10)NOMENOP"
					+ " from lager  AS L"
					+ " LEFT OUTER JOIN nomen AS N on L.NOMENID=N.ID "					
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
					+ " LEFT OUTER JOIN skla AS S on L.SKLAID=S.ID "
					+ " LEFT OUTER JOIN grupa AS G on N.GRUPAID=G.ID "
					+ " LEFT OUTER JOIN podgrupa AS P on N.PODGRUPAID=P.ID "
					+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
					+ " LEFT OUTER JOIN opisn as OP on N.OPISN=OP.SIFRA "
					+ " LEFT OUTER JOIN kanal AS KA on N.kanal=KA.SIFRA "
					+ " LEFT OUTER JOIN zemlja AS ZE on N.ZEMLJA=ZE.SIFRA "
					+ " LEFT OUTER JOIN kupac AS KU on N.KUPAC=KU.SIFRA "
					+ " LEFT OUTER JOIN dobavljac AS DO on N.DOBAVLJAC=DO.SIFRA "
					+ " LEFT OUTER JOIN kategorijap AS KP on N.KATEGORIJAP=KP.SIFRA "
					+ " LEFT OUTER JOIN podkategorijap AS PKP on N.PODKATEGORIJAP=PKP.SIFRA "
					+ " LEFT OUTER JOIN grupap AS GP on N.GRUPAP=GP.SIFRA "
					+ " LEFT OUTER JOIN podgrupap AS PGP on N.PODGRUPAP=PGP.SIFRA "
					+ " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID=C.SKLAID "
					+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
					+ "  AND L.NOMENID=C.NOMENID "
					+ " where L.SKLAID = ? "
					+ (Opcije.viseGodina ? " AND L.GODINA=? " : "")
					+ " and N.PROIZVOD<>'U' " + whereGr
					+ (nomenidOd != 0 ? " AND (L.NOMENID BETWEEN ? AND ?) " : "")
					+ (kanal != 0 ? " and KA.SIFRA = ? " : "")
					+ (zemlja != 0 ? " and ZE.SIFRA = ? " : "")
					+ (kupac != 0 ? " and KU.SIFRA = ? " : "")
					+ (dobavljac != 0 ? " and DO.SIFRA = ? " : "")
					+ (kategorijaP != 0 ? " and KP.SIFRA = ? " : "")
					+ (podkategorijaP != 0 ? " and PKP.SIFRA = ? " : "")
					+ (grupaP != 0 ? " and GP.SIFRA = ? " : "")
					+ (podgrupaP != 0 ? " and PGP.SIFRA = ? " : "")
					+ (grupa != 0 ? " and G.SIFRA = ? " : "")
					+ (podgrupa != null ? " and P.SIFRA = ? " : "")
					+ (brend != 0 ? " and B.SIFRA = ? " : "")
					+ (opisn != 0 ? " and OP.SIFRA = ? " : "")
					+ (zastupnicki_program.equalsIgnoreCase("D")
							? " and  N.ZASTUPNICKI_PROGRAM='D' "
							: "")
					+ (zastupnicki_program.equalsIgnoreCase("N")
							? " and  N.ZASTUPNICKI_PROGRAM='N' "
							: "")
					+ (oznakaleknelek != null
							? " and N.OZNLEKNELEK= ? " : "")
					+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? " : "") 
					+ 
					(radioBezNula.isSelected() ? " AND L.KOLUL <> L.KOLIZ" : "") +
			((aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiRezervacijaPiramida")) ? " AND L.KOLREZ <> 0 " : "")
					+ ((aReport.equalsIgnoreCase("IzvStanjeLageraIspodMinZalihaPiramida")) ? " AND (L.KOLUL - L.KOLIZ)< C.MINZAL" : "")
					+
					(aName.equalsIgnoreCase("Stanje lagera - cenovnik")
						? " order by "
						: " order by KA.SIFRA, ZE.SIFRA,") + orderBy  + " LIMIT 18446744073709551615)T ORDER BY RBR";
		}
		// Runs the query with params, passing the 'set @brojac=0' statement along, and keeps the
		// cursor in pom_kartica for the grid and the report.
		pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
		// report must be set before configureTable, which picks its layout from it. naslov goes
		// into paramsMap as izv_naslov.
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		// The total sums UKUPNO for the weight report and VREDNOST otherwise, rounded to 2 places.
		// The all-warehouses report leaves the field as it was.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica,	new String[] { aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida")? "UKUPNO" : "VREDNOST"});
		if (!aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiSve")) {
			txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get( aReport.equalsIgnoreCase("IzvStanjeLageraPoGrupiTezinaPiramida") ? "UKUPNO" : "VREDNOST").doubleValue(), 2)).trim());
		}
		// The report is prepared from the same cursor and parameters before the superclass handles
		// the press.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}
	
	/**
	 * In edit mode, opens the article card for the row, using this screen's warehouse code and
	 * year. The row's SIFRA is the article code only where the query selects it so. In the grouped
	 * query SIFRA is level 5, which is the article when Artikal is the last level chosen.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {

		if (aEditMode) {

			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(
					application, sifras, godina, 
					pom_kartica.getIntAtCol(aRow, "SIFRA"),
					pom_kartica.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
		}

	}
	
	/**
	 * Checks inputs in screen order and succeeds as soon as it reaches aControl, so fields after
	 * the focused one are not checked. It refreshes the parsed fields first and requires a
	 * warehouse code whose name the lookup listener filled. It then resolves the warehouse and
	 * article IDs and refuses a range whose end code is below its start.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtSifras) {
			return true;
		}
		if (sifras==0) {
			   SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			   SwingUtil.setFocusTo(txtSifras, true);
			   return false;
			}
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
					}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		// Resolves the warehouse ID into the field sklaid, 0 when not found, and rebinds the
		// article browse with it.
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = result ? rs.getIntAtCol("ID") : 0;
		if (aControl==txtSifranOd) {
			KeyListeners.poveziBrowseArtikal(txtSifranOd, application, sklaid, godina, potvrda);
			return true;
		}
		
		// Article codes become nomen IDs for the range filter. A code with no row gives ID 0, and
		// a 0 nomenidOd leaves the range out of the SQL.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraOd);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		nomenidOd = result ? rs.getIntAtCol("ID") : 0;
		if (aControl==txtSifranDo) {
			KeyListeners.poveziBrowseArtikal(txtSifranDo, application, sklaid, godina, potvrda);
			return true;
		}

		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifraDo);
		rs = readTab("nomen");
		result = !rs.isEmpty();
		nomenidDo = result ? rs.getIntAtCol("ID") : 0;
		// Example: a range from 100 to 50 is refused and focus moves to the end field.
		if (sifraDo < sifraOd) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtSifranDo, true);
			return false;
			}

		if (aControl == txtZastupnickiProgram) {
			return true;
		}
		if (aControl == txtOznakaLekNelek) {
			return true;
		}

		return true;
	}

	
	/**
	 * Turns the ordered items of listIzbor into five grouping levels. Levels 1 to 4 default to the
	 * company code and the company name as a quoted literal, with double quotes removed so the
	 * name cannot end the literal. Level 5 has no default because printPressed reaches this only
	 * with a non-empty list, and the last item fills it.
	 */
	protected void podesiIzvjestaj() {
		izv_stampa_kol = 6;
		izv_label1 = " ";
		izv_label2 = " ";
		izv_label3 = " ";
		izv_label4 = " ";
		izv_label5 = " ";
		String labelw = " ";
		String sifraw = " ";
		String nazivw = " ";
		// (0+SIFRAn) sorts numeric codes as numbers and the plain SIFRAn breaks ties between text
		// codes, so '9' comes before '10'.
		izv_sort1 = "(0+SIFRA1),SIFRA1,(0+SIFRA2),SIFRA2,(0+SIFRA3),SIFRA3,(0+SIFRA4),SIFRA4,(0+SIFRA5),SIFRA5";
		izv_sifra1 = Procedure.sifra_preduzeca + "";
		izv_naziv1 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
		izv_stampa1 = false;
		izv_sifra2 = Procedure.sifra_preduzeca + "";
		izv_naziv2 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
		izv_stampa2 = false;
		izv_sifra3 = Procedure.sifra_preduzeca + "";
		izv_naziv3 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
		izv_stampa3 = false;
		izv_sifra4 = Procedure.sifra_preduzeca + "";
		izv_naziv4 = "\"" + Procedure.naziv_preduzeca.replaceAll("\"", "") + "\"";
		izv_stampa4 = false;
		this.izv_naslov1 = " ";
		// rbrw starts so that the last item lands on level 5: with n items the first gets level 6
		// - n. Example [Kanal Art, Artikal]: Kanal fills levels 4 and 5, then Artikal overwrites
		// level 5. Levels 1 to 3 keep their defaults and izv_stampa_kol becomes 5.
		int rbrw = 5 - listIzbor.getItems().length;

		for (int i = 0; i < listIzbor.getItems().length; i++) {
			rbrw = rbrw + 1;

			// Items are compared ignoring case with the upper-case captions. The aliases are those
			// of the grouped query in printPressed, e.g. KAT and PK for category, GST and PGST for
			// Klasa and Podklasa.
			if (listIzbor.getItem(i).equalsIgnoreCase("SKLADIŠTE")) {
				labelw = "SKLA:";
				sifraw = "S.SIFRA";
				nazivw = "S.NAZIV";
				this.izv_naslov1 += " SKLADIŠTU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("ARTIKAL")) {
				labelw = "ARTIKAL:";
				sifraw = "N.SIFRA";
				nazivw = "N.NAZIV";
				// Records which level holds the article; the report receives it as izv_stampa_kol.
				this.izv_stampa_kol = rbrw;
				this.izv_naslov1 += " ARTIKLU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("KANAL ART")) {
				labelw = "KANAL_ART:";
				sifraw = "KANAL.SIFRA";
				nazivw = "KANAL.NAZIV";
				this.izv_naslov1 += " KANALU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("ZEMLJA")) {
				labelw = "ZEMLJA:";
				sifraw = "Z.SIFRA";
				nazivw = "Z.NAZIV";
				this.izv_naslov1 += " ZEMLJI,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("KUPAC")) {
				labelw = "KUPAC:";
				sifraw = "KU.SIFRA";
				nazivw = "KU.NAZIV";
				this.izv_naslov1 += " KUPCU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("DOBAVLJAČ")) {
				labelw = "DOBAVLJAČ:";
				sifraw = "DO.SIFRA";
				nazivw = "DO.NAZIV";
				this.izv_naslov1 += " DOBAVLJAČU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("KATEGORIJA")) {
				labelw = "KATEGORIJA:";
				sifraw = "KAT.SIFRA";
				nazivw = "KAT.NAZIV";
				this.izv_naslov1 += " KATEGORIJI,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("PODKATEGORIJA")) {
				labelw = "PODKATEGORIJA:";
				sifraw = "PK.SIFRA";
				nazivw = "PK.NAZIV";
				this.izv_naslov1 += " PODKATEGORIJI,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("BREND")) {
				labelw = "BREND:";
				sifraw = "B.SIFRA";
				nazivw = "B.NAZIV";
				this.izv_naslov1 += " BRENDU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("OPIS")) {
				labelw = "OPIS:";
				sifraw = "OP.SIFRA";
				nazivw = "OP.NAZIV";
				this.izv_naslov1 += " OPISU,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("GRUPA")) {
				labelw = "GRUPA:";
				sifraw = "G.SIFRA";
				nazivw = "G.NAZIV";
				this.izv_naslov1 += " GRUPI,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("KLASA")) {
				labelw = "KLASA:";
				sifraw = "GST.SIFRA";
				nazivw = "GST.NAZIV";
				this.izv_naslov1 += " KLASI,";
			}
			if (listIzbor.getItem(i).equalsIgnoreCase("PODKLASA")) {
				labelw = "PODKLASA:";
				sifraw = "PGST.SIFRA";
				nazivw = "PGST.NAZIV";
				this.izv_naslov1 += " PODKLASI,";
			}
			
			if (listIzbor.getItem(i).equalsIgnoreCase("PODGR.")) {
				labelw = "PODGRUPA:";
				sifraw = "PG.SIFRA";
				nazivw = "PG.NAZIV";
				this.izv_naslov1 += " PODGRUPI,";
			}

			// Only case 5 has a break, so an item writes its expressions into its own level and
			// every later one, and later items overwrite those. An rbrw outside 1 to 5 matches no
			// case, so that item is skipped.
			switch (rbrw) {
			case 1:
				izv_sifra1 = sifraw;
				izv_naziv1 = nazivw;
				izv_stampa1 = true;
				izv_label1 = labelw;
			case 2:
				izv_sifra2 = sifraw;
				izv_naziv2 = nazivw;
				izv_stampa2 = true;
				izv_label2 = labelw;
			case 3:
				izv_sifra3 = sifraw;
				izv_naziv3 = nazivw;
				izv_stampa3 = true;
				izv_label3 = labelw;
			case 4:
				izv_sifra4 = sifraw;
				izv_naziv4 = nazivw;
				izv_stampa4 = true;
				izv_label4 = labelw;
			case 5:
				izv_sifra5 = sifraw;
				izv_naziv5 = nazivw;
				izv_stampa5 = true;
				izv_label5 = labelw;
				break;
			}

		}
	}

}
