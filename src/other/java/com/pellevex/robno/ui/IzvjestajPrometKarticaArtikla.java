/*
 * Builds a stock-movement card for one warehouse, a range of article codes and a date period. The
 * card is shown in a grid, summed into quantity and value totals and passed to the report printer.
 * unosIspravanDo first calls saEkrana to copy the filter fields into member state, then checks
 * them in screen order. printPressed composes one SQL statement and fills its placeholders from a
 * parameter list that it builds in the same order as those placeholders. Company options in Opcije
 * and Opcija decide which inputs, radio choices, grid columns and report buttons exist. In edit
 * mode, selecting a grid row opens the document behind it, chosen by the row's movement kind.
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
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DaNeDocument;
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
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose filter state lives in the fields below, so saEkrana, unosIspravanDo and
 * printPressed share it between calls.
 */
public class IzvjestajPrometKarticaArtikla extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtBarOd;
	private JTextField txtSifranOd;
	private JTextField txtSifranOdNatpis;
	private JTextField txtBarDo;
	private JTextField txtSifranDo;
	private JTextField txtSifranDoNatpis;
	private JTextField txtBoja;
	private JTextField txtBojaNatpis;
	private JTextField txtVelicina;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtPdvDN;
	private JTextField txtSerija;
	private JTextField txtOpisOd;
	private JTextField txtOpisDo;

	private JRadioButton radioDpo;
	private JRadioButton radioDatum_u;
	private JRadioButton radioBezRabata;
	private JRadioButton radioSaRabatom;
	private JRadioButton radioNabavne;
	private JRadioButton radioPoCjenovniku;
	private JRadioButton radioSerija;
	private JRadioButton radioDpor, radioDatumv;

	/**
	 * Header and item tables for the main FROM clause. printPressed sets both to the predrac pair
	 * when Predračun is chosen and to promet for Promet or Sve, so the last choice persists
	 * between runs. HibridFox passes the trimmed header name.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	private JTextField txtUsluga;
	/**
	 * One letter typed by the user. U, R, P or A each add one N.PROIZVOD condition, and any other
	 * value, empty included, adds none.
	 */
	private String usluga = "";
	private JRadioButton radioPromet, radioPredrac, radioSve;

	private int godina = 0;
	/**
	 * Warehouse code typed by the user. Zero is rejected by unosIspravanDo.
	 */
	private int sifras = 0;
	/**
	 * Optional lower and upper OPIS bound, used only when DODATAKPOPREDUZECU is 335 and at least
	 * one bound is non-zero.
	 */
	private int opisOd = 0;
	private int opisDo = 0;
	/**
	 * Article code range. A zero sifranDo drops the BETWEEN condition, and unequal bounds hide the
	 * running SALDO column and the quantity totals.
	 */
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	/**
	 * Null means every movement kind. When it is set, the query gets "P.VRPROM = ?" and one more
	 * parameter.
	 */
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Warehouse row ID found by unosIspravanDo. It is passed to the article and series browsers
	 * and used in the HibridFox arguments.
	 */
	private int sklaid;
	private String serija = "";
	/**
	 * Null when the field is empty, which drops the matching BO.SIFRA or size condition and its
	 * parameter.
	 */
	private String boja = "";
	private String velicina = "";
	/**
	 * Last text looked up for each bound, so the nomen lookup runs again only when the typed text
	 * changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	private String podgrupa;
	/**
	 * ID of the podgrupa row whose SIFRA matches podgrupa. It is 0 when none matches and is only
	 * queried when the ICM option is on.
	 */
	private int podgrupaid;

	/**
	 * Spacer and caption labels created in layoutComponentsSaldo. printPressed toggles them so the
	 * value totals stay aligned whether or not the quantity totals are visible.
	 */
	JLabel lblKol, lblVredmali, lblVredveliki, lblDvaReda, lblTriReda, lblCetiriReda;
	/**
	 * True when the warehouse kind text is M or Q. It sets the default D or N shown in the tax
	 * field.
	 */
	private boolean sklaVrstaM = false;
	private JTextField txtSaldoKol;
	private JTextField txtSaldoKolUL;
	private JTextField txtSaldoKolIZ;
	private JTextField txtSaldoVred;
	private JTextField txtSaldoVredUL;
	private JTextField txtSaldoVredIZ;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNaziv;

	/**
	 * Opens with an empty filter and the period set to the whole company year, from the first of
	 * January to the last of December.
	 */
	public IzvjestajPrometKarticaArtikla(Application aApp) {
		super(aApp, 800, 340);

		setTitle("Lista prometa po skladištu i artiklu");
		godina = Procedure.godina_preduzeca;

		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);

		pack();
	}

	/**
	 * Opens preset to one warehouse, year and article range, and runs the default report at once.
	 */
	public IzvjestajPrometKarticaArtikla(Application aApp, int aSifras,int aGodina, int aSifranOd, int aSifranDo) {
		super(aApp, 800, 340);

		setTitle("Lista prometa po skladištu i artiklu");

		tblSpisak = super.getTable();

		godina = aGodina;
		sifras = aSifras;
		sifranOd = aSifranOd;
		sifranDo = aSifranDo;

		txtSifras.setText("" + sifras);
		// The bar fields get the numeric codes as text. If no nomen row is found for that text,
		// unosIspravanDo parses it back as the article code.
		txtBarOd.setText("" + sifranOd);
		txtBarDo.setText("" + sifranDo);
		txtSifranOd.setText("" + sifranOd);
		txtSifranDo.setText("" + sifranDo);

		NazivPoKljucuListener.odreagujZa(txtSifras);
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBarOd, true);
		SwingUtil.setFocusTo(txtBarDo, true);
		SwingUtil.setFocusTo(txtVrprom, true);

		txtDatumOd.setText("01.01." + godina);
		txtDatumDo.setText("31.12." + godina);
		// saEkrana has not run yet, so sklaVrstaM is still false and the tax field shows N.
		txtPdvDN.setText(sklaVrstaM ? "D" : "N");
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		SwingUtil.setFocusTo(txtPdvDN, true);

		// Passes the first east-panel button as the control. Because that is not an input field,
		// unosIspravanDo runs every check before the report is built.
		printPressed(super.panelE.getComponent(0), "Promet po artiklu","IzvPrometPoArtiklima");
	}

	/**
	 * Creates every input before the layout methods place them. Each editable field registers a
	 * ProveraUnosaListener on this frame, and lookup fields also get a name listener and a browse
	 * key.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(254);
		// Two name listeners on the warehouse code fill the name and the VRSTA_SKLADISTA text from
		// SKLA. saEkrana reads the kind text for sklaVrstaM, and HibridFox passes it as an
		// argument.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// Bound with the sklaid and godina current at creation. unosIspravanDo binds the browser
		// again once the warehouse ID is known.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid, godina, potvrda);

		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);

		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application,sklaid, godina, potvrda);

		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(186);
		
		txtSerija = SwingUtil.createSelectAllTextField(200, true);
		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		// Series browser bound the same way. It is bound again with a false flag when the series
		// field is checked.
		KeyListeners.poveziBrowseSerija(txtSerija, application,sklaid, godina, potvrda);
		
		txtPodgrupa = SwingUtil.createSelectAllTextField(50, true);
		txtPodgrupa.setDocument(new StringDocument(6));
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));

		txtPodgrupaNaziv = SwingUtil.createReadOnlyTextField(267);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa,txtPodgrupaNaziv, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa,application));
		
		txtBoja = SwingUtil.createSelectAllTextField(30, true);
		txtBoja.setDocument(new StringDocument(3));
		txtBoja.addFocusListener(new ProveraUnosaListener(this));

		txtBojaNatpis = SwingUtil.createReadOnlyTextField(286);
		txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja,txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
		txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja,application));

		txtVelicina = SwingUtil.createSelectAllTextField(68, true);
		txtVelicina.setDocument(new StringDocument(30));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(75, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga = SwingUtil.createSelectAllTextField(25, true);
		txtUsluga.addFocusListener(new ProveraUnosaListener(this));
		txtUsluga.setDocument(new StringDocument(1));
		// Sve exists for every company but is only laid out, and selected by default, when
		// DODATAKPOPREDUZECU is 1320. Otherwise Promet starts selected.
		radioSve = SwingUtil.createJRadioButton("Sve",Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320);
		radioPromet = SwingUtil.createJRadioButton("Promet",Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1320);
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);

		// Both branches create the same buttons, except that radioSerija is created only when the
		// serija option is on. Every later use therefore tests Opcije.serija before touching
		// radioSerija.
		if (Opcije.serija) {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
			radioSerija = SwingUtil.createJRadioButton("S.broj", false);
			radioPoCjenovniku = SwingUtil.createJRadioButton("Po cjenovniku", false);

		} else {
			radioDpo = SwingUtil.createJRadioButton("Datum promjene", true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
			radioPoCjenovniku = SwingUtil.createJRadioButton("Po cjenovniku", false);
		}
		
		txtOpisOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		txtOpisOd.setDocument(new NumberDocument(3));
		
		txtOpisDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		txtOpisDo.setDocument(new NumberDocument(3));
		
		// Read-only red-on-white totals. printPressed writes the rounded quantity and value sums
		// and their differences into them.
		txtSaldoKol = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);
		
		txtSaldoKolUL = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);
		txtSaldoKolIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);
		txtSaldoVred = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);		
		txtSaldoVredUL = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);
		txtSaldoVredIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, 4, Color.red, Color.WHITE);
	}

	/**
	 * Places three radio groups: the date column, the price basis and the source table.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();

		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);
		if (Opcije.serija) {
			nizopcija.add(radioSerija);
		}
		// The date group has four choices, or five when S.broj is added for series tracking.
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija,(Opcije.serija ? 5 : 4), 1));

		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioBezRabata);
		nizopcija.add(radioSaRabatom);
		nizopcija.add(radioNabavne);
		// The Po cjenovniku price basis is offered only when DODATAKPOPREDUZECU is 6, so the group
		// then has four rows.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==6){
			nizopcija.add(radioPoCjenovniku);
		}	
		
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==6 ? 4 : 3), 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<JRadioButton>();
		// Sve is laid out only for the 1320 company value. Promet and Predračun are always laid
		// out.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320) {
			nizopcija.add(radioSve);
		}
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);

		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 3, 1),BorderLayout.SOUTH);
		panelopcije.add(glavnipanel);
		aContainer.add(panelopcije);
	}

	/**
	 * Builds one report button per enabled variant. The grid row count is chosen from the
	 * robnomat, HIBRID and ICM options.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		boolean opcijaHibrid = Opcija.ukljuceno(Opcija.HIBRID);
		JPanel content = createGridPane(Opcije.robnomat?(opcijaHibrid? 4 : 3)
				: (!opcijaHibrid && !Opcija.ukljuceno(Opcija.ICM) ? 2 : 3), 1);
		// The series-aware report is used when serija tracking is on. printPressed keys its series
		// filter on this name.
		content.add(createButton(new DoActionMreza(this, "Promet po artiklu",(Opcije.serija ? "IzvPrometPoArtiklimaSerija"
				: "IzvPrometPoArtiklima"))));
		if(Opcija.ukljuceno(Opcija.ICM))
			content.add(createButton(new DoActionMreza(this, "Promet po artiklu(opširno)","IzvPrometPoArtiklimaSerijaICM")));
		if (Opcije.robnomat) {
			content.add(createButton(new DoActionMreza(this,"Promet po artiklima - opis","IzvPrometPoArtiklimaOpis")));
			content.add(createButton(new DoActionMreza(this,"Promet po artiklima - dok","IzvPrometPoArtiklimaDok")));
		}
		if (opcijaHibrid)
			content.add(createButton(new DoActionMreza(this,"Promet po artiklu - na ekran","HibridFox")));

		aContainer.add(content);
	}

	/**
	 * Opens the source document of the selected row, but only in edit mode. The form is chosen by
	 * the row's VRSTA code, and codes outside the three groups open nothing.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if (aEditMode) {
			String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom)
					|| "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) || "SU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
				// Receipt-like kinds open PrometUlaz. It needs both the partner-warehouse code PRS
				// and the document number DOK.
				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom,pom_kartica.getIntAtCol(aRow, "PRS"), pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
			}
		}
		if (aEditMode) {
			String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			if ("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) || "PK".equalsIgnoreCase(pom_vrprom)
					|| "MN".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom)) {
				// Issue-like kinds open PrometIzlazTrend when DODATAKPOPREDUZECU is 1320, and
				// PrometIzlaz otherwise.
				application.showFrame(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1320 ?
						new PrometIzlazTrend(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) :
							new PrometIzlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
			}
		}
		if (aEditMode) {
			String pom_vrprom = pom_kartica.getStringAtCol(aRow, "VRSTA");
			// NI rows open the PrometNivelacija form.
			if ("NI".equalsIgnoreCase(pom_vrprom)) {
				PrometNivelacija form = new PrometNivelacija(application, sifras, godina, pom_vrprom,
						pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
			}
		}
	}

	/**
	 * Skips setup while the cursor has no columns, for example before the first run. Otherwise it
	 * binds the cursor and sets each column's min, preferred and max width. A 0,0,0 width hides a
	 * column that the report still reads.
	 */
	@Override
	protected void configureTable() {
		if (pom_kartica.getColumnCount() != 0) {
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));

			SwingUtil.setColumn(tblSpisak, "RBR", 20, 25, 85);
			SwingUtil.setColumn(tblSpisak, "DOK", 20, 25, 85);
			SwingUtil.setColumn(tblSpisak, "RED", 20, 25, 85);
			SwingUtil.setColumn(tblSpisak, "DATUM", 50, 50, 100);
			SwingUtil.setColumn(tblSpisak, "PRS", 20, 25, 65);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 20, 30, 40);
			SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 50, 60);
			SwingUtil.setColumn(tblSpisak, "KOL_UL", 40, 80, 100);
			SwingUtil.setColumn(tblSpisak, "KOL_IZ", 40, 80, 100);
			// SALDO accumulates across every returned row without resetting per article. With a
			// code range it would mix different articles, so it is hidden unless a single article
			// is selected.
			if(sifranOd != sifranDo) {
				SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
			}else {
				SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60, 100);
		   }
			SwingUtil.setColumn(tblSpisak, "KOL_NI", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 40,60, 100);
			SwingUtil.setColumn(tblSpisak, "VRED_UL", Nazivi.VRIJED(false) + "_UL", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "VRED_IZ", Nazivi.VRIJED(false) + "_IZ", 40, 60, 100);
			SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
			// Extra partner, invoice and opening-stock columns exist only in the ICM variant. They
			// stay hidden in the grid but remain in the cursor for the report.
			if ( Opcija.ukljuceno(Opcija.ICM) && report.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) {
				SwingUtil.setColumn(tblSpisak, "SIFRAKOMT", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "OPIS1", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "STANJE", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);

			}
			if (Opcije.serija)
				SwingUtil.setColumn(tblSpisak, "SERIJA", 50, 60, 100);
			else
				SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
			// For company 335 the OPIS column is shown under the SMJENA header. Elsewhere it is
			// hidden.
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335) {
				SwingUtil.setColumn(tblSpisak, "OPIS", "SMJENA", 20, 25, 85);
			}else {
				SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
			}
			if(Opcije.robnomat)SwingUtil.setColumn(tblSpisak, "KUF", 0, 0, 0 );
		}
		super.configureTable();
	}

	/**
	 * Validates the inputs, then either starts the external HibridFox program or builds and runs
	 * the card query. It then fills the grid and totals and prepares the named report.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops without doing anything when any check in unosIspravanDo fails. That call also
		// refreshes every filter field through saEkrana.
		if (!unosIspravanDo(aControl))
			return;
		
		// The on-screen variant starts an external program with the filter as command-line
		// arguments. It returns without touching the grid.
		if (aReport.equalsIgnoreCase("HibridFox")) {
			try {
				Runtime rt = Runtime.getRuntime();
				String importexe = new String(new File("./izvartikli.exe")
						.getAbsolutePath());
				// Arguments in order: database, company code, warehouse ID, kind (x when none),
				// padded series, code range, and both dates as java.sql.Date text (yyyy-mm-dd).
				// Then come the table name, the date basis (1 for DPO, else 2), a fixed 2, the
				// price basis (1, 2 or 3), the warehouse kind and the D or N tax flag.
				String argumenti = Procedure.baza + " "
						+ Procedure.sifra_preduzeca + " " + sklaid + " "
						+ (vrprom != null ? vrprom : "x") + " "
						+ TextUtil.padRight(serija, 1, "x") + " " + sifranOd
						+ " " + sifranDo + " " + new java.sql.Date(datumOd.getTime())
						+ " " + new java.sql.Date(datumDo.getTime()) + " "
						+ TABELA.trim() + " " + (radioDpo.isSelected() ? 1 : 2)
						+ " " + (Opcije.serija && radioSerija.isSelected() ? 2 : 2)
						+ " "
						+ (radioBezRabata.isSelected() ? 1
								: (radioSaRabatom.isSelected() ? 2 : 3)) + " "
						+ txtSifrasVrsta.getText().trim() + " "
						+ txtPdvDN.getText().trim();
				SystemOut.println("args-----" + argumenti);
				// Runtime.exec(String) splits the command on whitespace, so each argument must be
				// free of spaces to keep its position.
				rt.exec(importexe + " " + argumenti);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}

		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		boolean opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		// KATBROJ and FAB_BROJ both prefix the article name. When both options are on, FAB_BROJ
		// wins because it is assigned last.
		String nazivArtikla = " N.NAZIV,";
		if (kataloski_prikaz)
			nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
		if (fab_br)
			nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
		String porezLeft = "";
		
		// Rows are grouped by warehouse and article, then ordered by posting date and row ID. The
		// Dok report inserts the document number before the date.
		String orderBy = " S.SIFRA, N.SIFRA,P.DPO,P.ID ";
		if(aReport.contains("IzvPrometPoArtiklimaDok")) orderBy = " S.SIFRA, N.SIFRA,P.DOK,P.DPO,P.ID ";
				
		String groupBy = "";
		// Date column used in the BETWEEN filter: DPO, DPOR or VALUTA by radio choice, falling
		// back to the item's DATUM_U for Sistemski datum.
		String opcije_datum = radioDpo.isSelected() ? " P.DPO " : (radioDpor.isSelected() ? " P.DPOR " : (radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ")) ;
		String ulazna_vrijednost = "";
		String izlazna_vrijednost = "";
		String kol_a = "";
		String kol_b = "";
		String kol_c = "";
		String opcSerija = "";
		String whereSerija = "";
		String whereGr = "";

		kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		// Quantity of NI rows only, reported separately as KOL_NI.
		kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";

		// Value without discount from IZNMALD, split into the receipt and issue columns like the
		// quantities. Example: IZNMALD 100 on a U row with KOEF 1 gives VRED_UL 100 and VRED_IZ 0.
		if (radioBezRabata.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
		}
		
		// Switches the source pair. Sve still reads promet here and adds predrac RZ rows through
		// the UNION built below.
		if(radioPromet.isSelected() || radioSve.isSelected()) {
			TABELA = "promet ";
			TABELAS = "promets ";
		} 

		if(radioPredrac.isSelected()) {
			TABELA = "predrac ";
			TABELAS = "predracs ";
		}

		// Value after discount. Example: IZNMALD 100 with IZNOSRAB 15 gives 85, or -85 when KOEF
		// is -1.
		if (radioSaRabatom.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' ," + "PS.IZNMALD-PS.IZNMALD,"
					+ "(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ," + "PS.IZNMALD-PS.IZNMALD,"
					+ "(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
		}
		// Purchase value from IZND. NI rows are also excluded further below, because they carry no
		// purchase quantity flow.
		if (radioNabavne.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ," + "PS.IZND-PS.IZND,"
					+ "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ," + "PS.IZND-PS.IZND,"
					+ "(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
		}
		// Price-list value is quantity times C.PRODCENA, rounded to 2 decimals. Example: KOL 3 at
		// 2.499 gives 7.497, shown as 7.50.
		if (radioPoCjenovniku.isSelected()) {
			ulazna_vrijednost = " ROUND(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ," + "PS.IZND-PS.IZND,"
					+ "(IF(V.KOEF=-1,PS.KOL*C.PRODCENA*-1,PS.KOL*C.PRODCENA))),2) ";
			izlazna_vrijednost = " ROUND(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ," + "PS.IZND-PS.IZND,"
					+ "(IF(V.KOEF=-1,PS.KOL*C.PRODCENA*-1,PS.KOL*C.PRODCENA))),2) ";
		}
		

		// Reads the warehouse again to get its name and kind for the report header and the GR
		// filter. A missing row yields ID 0 and empty text.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);

		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty(); 

		// Declared locally here. It holds the same warehouse's ID for the parameter list,
		// separately from the field used by the browsers and HibridFox.
		int sklaid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		String vrsta_skladista =  !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";


		SystemOut.println("SERIJA_ " + serija);
		// Recreated on every run, so values from an earlier run never reach the report.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
		// Text summary of the active filters. Example: kind UL named X, with no series, size or
		// colour, gives " -  VRSTA: UL-X;". Choosing Predračun prefixes "; PREDRAČUN".
		paramsMap.put("filteri", ( radioPredrac.isSelected() ? "; PREDRAČUN" : "") + (txtVrpromNatpis.getText().trim().length() > 0 || serija.length() > 0
				|| velicina != null || boja != null ? " - " : "") + (txtVrpromNatpis.getText().trim().length() > 0 ? " VRSTA: " + vrprom + "-"
				+ txtVrpromNatpis.getText().trim() + ";" : "") + (serija.length() > 0 ? " SERIJA: " + serija + ";" : "")
				+ (velicina != null ? " VELIČINA: " + velicina + ";" : "") + (boja != null ? " BOJA: " + boja + "-" + txtBojaNatpis.getText() : ""));

		// Values for the ? placeholders, strictly in the order they appear in the SQL text. Each
		// add below is guarded by the same condition that emits its placeholder, and reordering
		// either side shifts every later binding.
		ArrayList pom_parametri = new ArrayList();
		// The ICM STANJE subquery sits in the select list, so its date placeholder comes before
		// every WHERE placeholder.
		if (Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")){
			//parametri za dodatne upite un subquery
			pom_parametri.add(new java.sql.Date(datumOd.getTime()));
		}
		pom_parametri.add(new Integer(sklaid));
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && (this.opisOd != 0 || this.opisDo != 0)) {
			pom_parametri.add(new Integer(this.opisOd));
			pom_parametri.add(new Integer(this.opisDo));
		}
		// TRIGEMA binds the start date for its inventory rule in place of the year. The year is
		// bound only when several years share the tables.
		if (Opcija.ukljuceno(Opcija.TRIGEMA))
			pom_parametri.add(datumOd);
		else if (Opcije.viseGodina)
			pom_parametri.add(new Integer(godina));
		if (vrprom != null) {
			pom_parametri.add(new String(vrprom));
		}
		if(Opcije.serija && serija.length() != 0 && (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || (aName.contains("Totali po artiklima sa saldom")))){
  			pom_parametri.add(serija);
  		}
		if (boja != null) {
			pom_parametri.add(new String(boja));
		}
		if (velicina != null) {
			pom_parametri.add(new String(velicina));
		}
		
		// The code range is bound only when the upper bound is non-zero, matching the conditional
		// BETWEEN.
		if (sifranDo != 0) {
			pom_parametri.add(new Integer(sifranOd));
			pom_parametri.add(new Integer(sifranDo));
		}
		
		if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) pom_parametri.add(podgrupaid);
		
		// The period bounds are always the last parameters of the main SELECT.
		pom_parametri.add(new java.sql.Date(datumOd.getTime()));
		pom_parametri.add(new java.sql.Date(datumDo.getTime()));

		// Series conditions apply only to the series-aware report. S.broj keeps rows that have any
		// series, and a typed series keeps only that series.
		if (Opcije.serija && aReport.contains("IzvPrometPoArtiklimaSerija")) {
			if (radioSerija.isSelected()) {
				opcSerija = " AND PS.SERIJA<>' ' ";
			}
			if (serija.length() != 0) {
				whereSerija = " AND PS.SERIJA=? ";
			}
		}

		// Warehouses of kind M hide GR rows from users whose two permission levels are 1 and 8.
		if (vrsta_skladista.equalsIgnoreCase("M") && Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8) {
			whereGr = " AND P.VRPROM<>'GR' ";
		}

		if (radioNabavne.isSelected()) {
			whereGr += " AND P.VRPROM<>'NI' ";
		}
		// Sve appends a second parameter set for the UNION branch, again ordered as that branch's
		// placeholders. The branch has no series, colour, size or TRIGEMA conditions, so none are
		// bound for it.
		if(radioSve.isSelected()) {
			pom_parametri.add(new Integer(sklaid));
			if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && (this.opisOd != 0 || this.opisDo != 0)) {
				pom_parametri.add(new Integer(this.opisOd));
				pom_parametri.add(new Integer(this.opisDo));
			}
			if (Opcije.viseGodina)
				pom_parametri.add(new Integer(godina));
			if (vrprom != null) {
				pom_parametri.add(new String(vrprom));
			}
			if (sifranDo != 0) {
				pom_parametri.add(new Integer(sifranOd));
				pom_parametri.add(new Integer(sifranDo));
			}
			if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) pom_parametri.add(podgrupaid);
			
			pom_parametri.add(new java.sql.Date(datumOd.getTime()));
			pom_parametri.add(new java.sql.Date(datumDo.getTime()));
			
			orderBy = " SIFRAS, SIFRA, DOK, DATUM";
		}

		String select_apoteke = "";
		String select_apoteke_t = "";
		String left_icm = "";
		String select_kuf = "";
		String select_kuf_t = "";
		String sql_in = "";
		String sql_un = "";
		
		// Robnomat adds the KUF column to both the inner and the outer select lists.
		if(Opcije.robnomat){
			select_kuf_t =",T.KUF";
			select_kuf=",P.KUF";
		}
		// Sve marks main rows with INDIKATOR 0 and appends predrac rows of kind RZ marked 1. Those
		// rows carry quantity and value only on the issue side, since their KOL_UL is KOL-KOL.
		if(radioSve.isSelected()) {
			sql_in = " ('0') INDIKATOR,";
			sql_un = "UNION "
					+ "SELECT "
					+ "('1') INDIKATOR, "
					+ "P.DOK,PS.RBR AS RED,N.SIFRA SIFRA,S.SIFRA SIFRAS,"
					+ "CONCAT_WS(' - ', N.KATBROJ, N.NAZIV) NAZIV,N.KATBROJ, N.JM, "
					+ "P.DPO AS DATUM,PRS.SIFRA PRS, "
					+ "P.VRPROM AS VRSTA,(KOL-KOL) AS KOL_UL,"
					+ " ((IF(V.STRANA = 'U'OR V.STRANA = 'N' OR V.STRANA = 'F',PS.KOL - PS.KOL,(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL))))) AS KOL_IZ, "
					+ " IF( FALSE, ROUND(PS.NABCEN, 3),ROUND(PS.MALCEN, 3)) AS CIJENA,"
					+ " (IF(V.STRANA = 'I',PS.IZNMALD - PS.IZNMALD,(IF(V.KOEF = - 1,PS.IZNMALD * - 1, PS.IZNMALD )))) AS VRED_UL,"
					+ " ((IF( V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD - PS.IZNMALD,(IF( V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD ))))) AS VRED_IZ, "
					+ " (IF(P.VRPROM = 'NI', PS.KOL, 0)) AS KOL_NI,"
					+ " PS.SERIJA,P.OPIS  "
					+ " FROM predrac AS P "
					+ " LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID = P.ID "
					+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID"
					+ " LEFT OUTER JOIN vrsta AS V  ON P.VRPROM = V.VRSTA "
					+ " LEFT OUTER JOIN skla AS S  ON P.SKLAID = S.ID "
					+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
					+ " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID = S.ID AND C.GODINA = P.GODINA "
					+ (Opcije.viseGodina ? " AND C.GODINA=P.GODINA "
							: "")
							+ " where P.SKLAID = ? AND P.VRPROM='RZ' "
							+ (Opcije.viseGodina ? " AND P.GODINA=? "
									: "")
									+ (vrprom != null ? " AND P.VRPROM = ? " : "")
									+ whereGr
									+ (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? "
											: "")
											+ (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? " : "")
											+ " AND ("
											+ opcije_datum
											+ " BETWEEN ? and ? )"
											+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
											+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
											+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
											+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "");
			orderBy = " SIFRAS, SIFRA, DATUM, DOK ";
		}
		
		// The ICM report adds partner, invoice and description columns, plus STANJE. STANJE is the
		// article's net promet quantity dated before the period start, or 0 when there is none.
		if ( Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")){
			select_apoteke_t = ", T.SIFRAKOMT, T.NAZIVKOMT, T.RACUN, T.OPIS1, T.STANJE";
			left_icm = " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN nomenopis AS NO ON N.ID = NO.NOMENID";
			select_apoteke = ", K.SIFRA AS SIFRAKOMT, K.NAZIV AS NAZIVKOMT, P.RACUN, NO.OPIS1, " +
					"COALESCE((SELECT SUM((IF(V1.STRANA='I' OR V1.STRANA='N' OR V1.STRANA='F',PS1.KOL-PS1.KOL,(IF(V1.KOEF=-1,PS1.KOL*V1.KOEF,PS1.KOL))))) - " +
					" SUM((IF(V1.STRANA='U' OR V1.STRANA='N' OR V1.STRANA='F',PS1.KOL-PS1.KOL,(IF(V1.KOEF=-1,PS1.KOL*V1.KOEF,PS1.KOL))))  ) AS KOL_IZ" +
					" FROM  promet  AS P1 "+
					" LEFT OUTER JOIN promets  AS PS1 ON PS1.PROMETID = P1.ID"+
					" LEFT OUTER JOIN vrsta AS V1 ON P1.VRPROM = V1.VRSTA "+
					" WHERE (P1.DPO < ?) "+
					" AND PS1.NOMENID = PS.NOMENID GROUP BY PS1.NOMENID), 0) AS STANJE";
		}

		// @a daje redni broj reda, @b tekuci saldo kolicine
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,"
				+ "T.DOK,T.RED, T.DATUM,T.PRS,T.VRSTA "
				+ select_apoteke_t
				+ ", T.SIFRA,T.SERIJA,T.KOL_UL,T.KOL_IZ,(@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,T.KOL_NI,T.CIJENA"
				+ ",T.VRED_UL,T.VRED_IZ,T.SIFRAS,T.NAZIV,T.JM,T.OPIS "+select_kuf_t+
				" from (select @a:=0)a,(select @b:=0)b," +
				"(SELECT "+sql_in+" P.DOK,PS.RBR AS RED, N.SIFRA SIFRA, S.SIFRA SIFRAS,"
				+ nazivArtikla
				+ "N.KATBROJ," 
				+ "N.JM,"
				+ (Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM") ? "PS.DATUM_U"
						: "P.DPO")
				+ " as DATUM,PRS.SIFRA PRS, "
				+ "P.VRPROM as VRSTA,("
				+ kol_a
				+ " ) as KOL_UL,("
				+ kol_b
				+ " ) as KOL_IZ, "
				+ (radioPoCjenovniku.isSelected() ? " ROUND(C.PRODCENA,3) as CIJENA, "
						: (" IF(" + radioNabavne.isSelected() + ",ROUND(PS.NABCEN,"+ (opcijaProsjecnaNabavna5Decimala ? "5":"3") +"),ROUND(PS.MALCEN,3)) as CIJENA,"))
				+ ulazna_vrijednost
				+ " as VRED_UL, ("
				+ izlazna_vrijednost
				+ " ) as VRED_IZ ,("
				+ kol_c
				+ ") as KOL_NI,PS.SERIJA,P.OPIS"+select_kuf
				+ select_apoteke
				+ " from "
				+ TABELA
				+ " as P "
				+ " LEFT OUTER JOIN "
				+ TABELAS
				+ " AS PS ON "
				+ (TABELA.contains("promet") ? "PS.PROMETID = " : "PS.PREDRACID = ") + "P.ID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA "
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				+ (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA"
						: "")
				+ " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID=S.ID "
				+ (Opcije.viseGodina ? " AND C.GODINA=P.GODINA "
						: "") + left_icm + porezLeft
				+ " where P.SKLAID = ?  "
				+ (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335 && (this.opisOd != 0 || this.opisDo != 0) ? " AND P.OPIS BETWEEN ? AND ? "
						: "")
				+ (Opcija.ukljuceno(Opcija.TRIGEMA) ? " AND IF (P.VRPROM='IN' AND P.DPO = ?, 1=1" +
						", IF (P.VRPROM='IN' AND MONTH(P.DPO)=1 AND DAY(P.DPO)=1, P.VRPROM<>'IN', 1=1)) "
						: (Opcije.viseGodina ? " AND P.GODINA=? " : ""))
				+ (vrprom != null ? " AND P.VRPROM = ? " : "")
				+ opcSerija
				+ whereSerija
				+ (boja != null ? " AND BO.SIFRA = ? " : "")
				+ (velicina != null ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")
				+ whereGr
				+ (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? " : "")
				+ (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? " : "")
				+ " AND ("
				+ opcije_datum
				+ " BETWEEN ? and ? )"
				+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' " : "")
				+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' " : "")
				+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' " : "")
				+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' " : "")
				+ sql_un
				+ groupBy 
				+ " order by  " +orderBy+")T";
		
		// The grid model and report data are the cursor returned for this SQL and parameter list.
		pom_kartica = DataCollector.vratiKursorZa(sql, pom_parametri);
		
		// Unequal bounds mean several articles. The quantity totals and their caption are hidden,
		// and the wide spacer and long value caption keep the value totals in place.
		if(sifranOd != sifranDo) {
			this.txtSaldoKol.setVisible(false);
			this.txtSaldoKolUL.setVisible(false);
			this.txtSaldoKolIZ.setVisible(false);
			this.lblKol.setVisible(false);
			this.lblVredveliki.setVisible(true);
			this.lblVredmali.setVisible(false);
			this.lblDvaReda.setVisible(false);
			this.lblTriReda.setVisible(false);
			this.lblCetiriReda.setVisible(true);
		}else {
			this.txtSaldoKol.setVisible(true);
			this.txtSaldoKolUL.setVisible(true);
			this.txtSaldoKolIZ.setVisible(true);
			this.lblKol.setVisible(true);
			this.lblVredveliki.setVisible(false);
			this.lblVredmali.setVisible(true);
			this.lblDvaReda.setVisible(true);
			this.lblTriReda.setVisible(true);
			this.lblCetiriReda.setVisible(false);
		}

		super.panelS.repaint();
		report = aReport;
		// Title is looked up from the report name and the button caption, and is also passed as
		// izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName); 
		paramsMap.put("izv_naslov", naslov);
		// Must run after pom_kartica and report are set, because the column choices read both.
		configureTable();

		// Once the cursor is built, the leading subquery date is taken off the parameter list,
		// leaving the WHERE parameters in order.
		if(Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) pom_parametri.remove(0);//uklanja datum kao prvi parametar u podupitima.
		
		// Sums the four columns over the returned rows. Each difference is rounded to 2 decimals.
		// Example: KOL_UL 12.5 and KOL_IZ 4.25 show 8.25.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "KOL_UL", "KOL_IZ", "VRED_UL", "VRED_IZ"});
		
		this.txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL") - saldaKolona.get("KOL_IZ"), 2)).trim());
		this.txtSaldoKolUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"), 2)).trim());
		this.txtSaldoKolIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ") , 2)).trim());
		this.txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());
		this.txtSaldoVredUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
		this.txtSaldoVredIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ") , 2)).trim());
		
		PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		super.printPressed(aControl, aName, aReport);
	}

	
	/**
	 * Copies every filter field into member state. Empty or non-numeric numbers become 0, an empty
	 * bar code becomes "0", and an empty colour, size or kind becomes null, meaning no filter. The
	 * series is read only when series tracking is on.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
		opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
		// Only exact M or Q counts, with no trimming or case folding.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd .getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText() .trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
		velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		usluga = txtUsluga.getText().trim();
		podgrupa = txtPodgrupa.getText().trim();
		if (Opcije.serija)
			serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
	}
	
	/**
	 * Checks fields in screen order. When aControl is a given field, checks up to that field run
	 * and the method returns true there, so later fields are not yet required. A button as control
	 * runs every check.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the warehouse code passes straight away, without reading the screen, so its name
		// listeners can still fill in the name.
		if (aControl == txtSifras) {
			return true;
		} else {
			saEkrana();
		}

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// Lookup conditions are set just before readTab reads the skla table.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty(); 
		
		sklaid =  !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		// Rejects an unknown warehouse, and one marked with OZNAKA C for any user whose ovlascenje
		// is not 4.
		if (!result	|| (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty warehouse name means the name listener found no match for the typed code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Leaving the lower bar code refreshes the tax default and binds the article browser again
		// with the now-known warehouse ID.
		if (aControl == txtBarOd) {
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");
			KeyListeners.poveziBrowseArtikal(txtBarOd, application,sklaid, godina, potvrda);
			return true;
		} else {
			if (txtBarOd.getText().length() > 0) {
				// Looks up nomen only when the text differs from the last lookup. If no row is
				// found, the text is parsed as a code. Example: 123 gives code 123 and an empty
				// name, while ABC gives 0 and fails the required check.
				if (!barOd.equalsIgnoreCase(barOdStari)) {
					barOdStari = barOd;

					dodajUslov("ID", Procedure.nadjiNomenId(barOd));
					CursorTableModel rs1 = readTab("nomen");
					boolean result1 = !rs1.isEmpty();
					
					if(result1) {
						sifranOd = result1 ? rs1.getIntAtCol("SIFRA") : 0;
						txtSifranOd.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
						txtSifranOdNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
					}else {
						sifranOd = NumberUtil.strToIntDef(barOd, 0);						
						txtSifranOd.setText(""+sifranOd);
						txtSifranOdNatpis.setText("");
					}
				}
				
			} else {
				// Clearing the lower bound also clears its displayed code and name.
				barOdStari = barOd;
				txtSifranOd.setText("");
				txtSifranOdNatpis.setText("");
			}
			// A lower article code is required before any later field or report is accepted.
			if (sifranOd == 0 ) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla je neophodno unijeti.");
				SwingUtil.setFocusTo(txtBarOd, true);
				return false;
			}

		}

		// When the check is made for the upper bar code, it is prefilled with the lower one and
		// selected, so a single article needs no retyping.
		if (aControl == txtBarDo) {
			txtPdvDN.setText(sklaVrstaM ? "D" : "N");
			txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
			txtBarDo.selectAll();

			KeyListeners.poveziBrowseArtikal(txtBarDo, application,
					sklaid, godina, potvrda);
			return true;
		} else {
			// The upper bound follows the same cached lookup and fallback as the lower bound.
			if (txtBarDo.getText().length() > 0) {
				if (!barDo.equalsIgnoreCase(barDoStari)) {
					barDoStari = barDo;
					
					dodajUslov("ID", Procedure.nadjiNomenId(barDo));
					CursorTableModel rs1 = readTab("nomen");
					boolean result1 = !rs1.isEmpty();
					
					if(result1) {
						sifranDo = result1 ? rs1.getIntAtCol("SIFRA") : 0;
						txtSifranDo.setText(result1 ? rs1.getStringAtCol("SIFRA") : "");
						txtSifranDoNatpis.setText(result1 ? rs1.getStringAtCol("NAZIV") : "");
					}else {
						sifranDo = NumberUtil.strToIntDef(barDo,0);
						txtSifranDo.setText(""+sifranDo);
						txtSifranDoNatpis.setText("");
					}
				}
			} else {
				barDoStari = barDo;
				txtSifranDo.setText("");
				txtSifranDoNatpis.setText("");
			}
			
		}

		// With ICM, a typed subgroup must have resolved to a name. Its ID is then read for the
		// PODGRUPAID filter.
		if(Opcija.ukljuceno(Opcija.ICM)){
			if (aControl == txtPodgrupa) return true;
			else if (podgrupa.length() != 0 && txtPodgrupaNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,"Unijeli ste pogrešnu šifru podgrupe!");
				SwingUtil.setFocusTo(txtPodgrupa, true);
				return false;
			}
			// Subgroups are filtered by company as well only when podgrupapred is on.
			if(Opcije.podgrupapred)	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", podgrupa);
	
			CursorTableModel rs_podgrupa = findCol("podgrupa", "ID");
			podgrupaid =  !rs_podgrupa.isEmpty() ? rs_podgrupa.getIntAtCol("ID") : 0;
		}

		// Example: lower 10 and upper 5 fail, while equal codes select one article.
		if (sifranOd > sifranDo) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifru artikla (DO) mora biti veca od sifre (OD) artikla.");
			SwingUtil.setFocusTo(txtBarDo, true);
			return false;
		}

		// Leaving the series field binds its browser again with the current warehouse.
		if (Opcije.serija && aControl == txtSerija) {
			KeyListeners.poveziBrowseSerija(txtSerija, application,sklaid, godina, potvrda, false);
			return true;
		}
		
		// A typed colour or movement kind must have produced a name through its lookup listener.
		if(aControl == txtBoja) return true;
		else if(boja != null && txtBojaNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu boju !");
			SwingUtil.setFocusTo(txtBoja, true);
			return false;
		}
		
		if(aControl == txtVrprom) return true; 
		else if(vrprom != null && txtVrpromNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		// Both dates are required and must be in order. The same date on both sides is accepted,
		// because only a later start date fails.
		if (aControl == txtDatumOd)	return true;
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo) return true;
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}

		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		// For company 335, a shift range must not run backwards. Both bounds may be 0, which turns
		// the OPIS filter off.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==335) {
			if (aControl == txtOpisOd) return true;
			if (aControl == txtOpisDo) return true;
			
			if (opisOd > opisDo) {
				SwingUtil.prikaziNeispravanUnos(this,"Šifru smjene (DO) mora biti veca od sifre (OD) smjene.");
				SwingUtil.setFocusTo(txtOpisOd, true);
				return false;
			}
		}

		if (aControl == txtPdvDN) return true;

		return true;
	}

	/**
	 * Stacks one row per filter. The subgroup, series, size, colour and shift rows appear only
	 * when their options are on.
	 */
	protected void layoutComponentsCenter(Container aContainer) {
		JPanel panelpolja = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 92));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		panelpolja.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal od:", 92));
		row.add(txtBarOd);
		row.add(txtSifranOd);
		row.add(txtSifranOdNatpis);
		panelpolja.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Artikal do:", 92));
		row.add(txtBarDo);
		row.add(txtSifranDo);
		row.add(txtSifranDoNatpis);
		panelpolja.add(row);
		if(Opcija.ukljuceno(Opcija.ICM)) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Podgrupa:",92));
			row.add(txtPodgrupa);
			row.add(txtPodgrupaNaziv);
			panelpolja.add(row);
		}
		// The series row is shown for series tracking or BUTIK. The size field joins it only for
		// BUTIK.
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK)){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Serijski broj:", 92));
			row.add(txtSerija);
			if(Opcija.ukljuceno(Opcija.BUTIK)){
				row.add(SwingUtil.createJLabel("Veličina:", 47));
				row.add(txtVelicina);
			}
			panelpolja.add(row);
		}
		if(Opcija.ukljuceno(Opcija.BUTIK)){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Boja:", 92));
			row.add(txtBoja);
			row.add(txtBojaNatpis);
			panelpolja.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta " + Nazivi.promjene(true), 92));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		panelpolja.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 92));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 26));
		row.add(txtDatumDo);
		panelpolja.add(row);
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335){
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Smjena od:", 92));
			row.add(txtOpisOd);
			row.add(SwingUtil.createJLabel("do:", 26));
			row.add(txtOpisDo);
			panelpolja.add(row);
		}
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Porez(D-N):", 92));
		row.add(txtPdvDN);
		row.add(SwingUtil.createJLabel("Usluge:", 77));
		row.add(txtUsluga);
		row.add(SwingUtil.createJLabel("U-Usluge,", 42));
		row.add(SwingUtil.createJLabel("A-Artikli", 42));
		panelpolja.add(row);

		aContainer.add(panelpolja);

	}
	
	
	/**
	 * Two rows of totals. The upper row holds the receipt and issue subtotals, and the lower row
	 * holds the printer button and both balances.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panelGlavni = createGridPane(2, 1);
		
		JPanel row = createFlowPane();
		lblDvaReda =  SwingUtil.createJLabel(" ", 320);
		row.add(lblDvaReda);
		row.add(txtSaldoKolUL);
		row.add(txtSaldoKolIZ);
		lblTriReda = SwingUtil.createJLabel(" ", 135);
		row.add(lblTriReda);
		// Wide spacer, hidden at first. It stands in for the quantity subtotals and the narrow
		// spacers when a code range hides them.
		lblCetiriReda =  SwingUtil.createJLabel(" ", 675);
		row.add(lblCetiriReda);
		lblCetiriReda.setVisible(false);
		row.add(txtSaldoVredUL);
		row.add(txtSaldoVredIZ);
		panelGlavni.add(row);
		
		row = createFlowPane();
		
		// The printer action receives txtSifras, the field that passes validation at once.
		row.add(createButton(new StampacAction(this, "Štampač",txtSifras)));
		lblKol= SwingUtil.createJLabel("Kol:", 260, 14, Color.red);
		row.add(lblKol);
		row.add(txtSaldoKol);
		lblVredmali = SwingUtil.createJLabel(Nazivi.Vrijed(true), 245, 14, Color.red);
		row.add(lblVredmali);
		// Long value caption used in place of the short one when the quantity balance is hidden.
		lblVredveliki = SwingUtil.createJLabel(Nazivi.Vrijed(true), 620, 14, Color.red);
		row.add(lblVredveliki);
		row.add(txtSaldoVred);
		lblVredveliki.setVisible(false);
		panelGlavni.add(row);
		
		aContainer.add(panelGlavni);
	}

}
