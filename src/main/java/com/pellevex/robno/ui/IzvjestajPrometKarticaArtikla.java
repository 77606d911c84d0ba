/*
 * Builds and shows a stock-movement report for one skla warehouse, an article range and a date
 * range, with a running quantity balance on each row and totals below the grid. saEkrana copies
 * field input into instance state. unosIspravanDo checks that state and also resolves the
 * warehouse id, the article numbers behind the barcode fields and the podgrupa id, all of which
 * printPressed later binds. printPressed builds a MySQL statement from the radio buttons, the
 * Opcija, Opcije and Dodatak switches and those values, binds its parameters by position and loads
 * pom_kartica. It then reconfigures the table, fills the totals and passes the rows to the report
 * preparer. The two prefilling constructors run this whole path at once, and onItemSelect opens
 * the document behind a chosen row.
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
 * Uses members it does not declare, such as tblSpisak, pom_kartica, report, naslov, paramsMap,
 * panelE, panelS, potvrda and application, and the dodajUslov, readTab and findCol helpers. Here
 * they are always used as conditions set first, then the table read that consumes them.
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
	private JRadioButton radioDpor;
	private JRadioButton radioDatumv;
	private JRadioButton radioTuTiDa;
	private JRadioButton radioTuTiNe;
	private JCheckBox checkINO;
	/**
	 * TABELA and TABELAS go straight into the FROM and JOIN text of printPressed. TABELA also
	 * decides the join column, because only a value containing "promet" gets PS.PROMETID.
	 */
	private String TABELA = "promet ";
	private String TABELAS = "promets ";
	private JTextField txtUsluga;
	/**
	 * usluga is copied from txtUsluga. Only U, R, P and A (in any case) add an N.PROIZVOD filter;
	 * any other value, including empty, adds none.
	 */
	private String usluga = "";
	private JRadioButton radioPromet;
	private JRadioButton radioPredrac;
	private JRadioButton radioSve;
	/**
	 * godina is bound as P.GODINA when Opcije.viseGodina is on and TRIGEMA is off. It is also
	 * passed to the article and serija browse bindings and to the forms opened from onItemSelect.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int opisOd = 0;
	private int opisDo = 0;
	private int sifranOd = 0;
	private String barOd = "";
	private int sifranDo = 0;
	private String barDo = "";
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Holds the skla ID that unosIspravanDo last read. It is 0 until a warehouse has been
	 * resolved, so browse bindings made before validation carry 0.
	 */
	private int sklaid;
	private String serija = "";
	private String boja = "";
	private String velicina = "";
	/**
	 * barOdStari and barDoStari keep the barcode text that was last resolved. unosIspravanDo
	 * compares against them so that nomen is read again only when the text changes.
	 */
	private String barOdStari = "";
	private String barDoStari = "";
	/**
	 * podgrupa is the trimmed txtPodgrupa text and is never null after saEkrana. podgrupaid is
	 * filled only by unosIspravanDo under the ICM option and falls back to 0.
	 */
	private String podgrupa;
	private int podgrupaid;
	/**
	 * fabBroj stays empty unless the six-argument constructor sets it. When it is non-empty, both
	 * barcode lookups pass it as a second argument to Procedure.nadjiNomenId.
	 */
	private String fabBroj = "";
	/**
	 * These labels are created in layoutComponentsSaldo, not in initComponents. printPressed shows
	 * and hides them depending on whether the article range is a single article.
	 */
	JLabel lblKol;
	JLabel lblVredmali;
	JLabel lblVredveliki;
	JLabel lblDvaReda;
	JLabel lblTriReda;
	JLabel lblCetiriReda;
	/**
	 * sklaVrstaM is true when the warehouse's VRSTA_SKLADISTA text is M or Q. It is used only to
	 * prefill txtPdvDN with D or N.
	 */
	private boolean sklaVrstaM = false;
	/**
	 * These are read-only totals fields: quantity and value balances plus their incoming and
	 * outgoing sums. printPressed fills them after every load.
	 */
	private JTextField txtSaldoKol;
	private JTextField txtSaldoKolUL;
	private JTextField txtSaldoKolIZ;
	private JTextField txtSaldoVred;
	private JTextField txtSaldoVredUL;
	private JTextField txtSaldoVredIZ;
        private JTextField txtPodgrupa;
        private JTextField txtPodgrupaNaziv;
	
	
	public IzvjestajPrometKarticaArtikla(Application aApp) {
		super(aApp, 800, 285);
		setTitle("Lista prometa po skladištu i artiklu");
		// godina must be set here because layout and browse code read it, and field initializers
		// have reset it to 0 by the time the constructor body runs.
		godina = Procedure.godina_preduzeca;
		// The default range covers the whole company year, for example 01.01.2024 to 31.12.2024.
		txtDatumOd.setText("01.01." + Procedure.godina_preduzeca);
		txtDatumDo.setText("31.12." + Procedure.godina_preduzeca);
		
		pack();
	}
	/**
	 * Prefills warehouse and article range, then immediately builds the first east-panel report,
	 * using its button as the control.
	 */
	public IzvjestajPrometKarticaArtikla(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo) {
		super(aApp, 800, 285);
                setTitle("Lista prometa po skladištu i artiklu");
		// The direct-print constructors set tblSpisak here because the printPressed call at the
		// end reaches configureTable, which needs a table to put the model on.
		tblSpisak = super.getTable();
		godina = aGodina;
		sifras = aSifras;
		sifranOd = aSifranOd;
		sifranDo = aSifranDo;
		// Both barcode fields get the article number as text, and barOdStari and barDoStari start
		// empty. The first validation therefore resolves each number through
		// Procedure.nadjiNomenId and nomen.
		txtSifras.setText("" + sifras);
		txtBarOd.setText("" + sifranOd);
		txtBarDo.setText("" + sifranDo);
		txtSifranOd.setText("" + sifranOd);
		txtSifranDo.setText("" + sifranDo);
		// The printPressed call below fails unless txtSifrasNatpis holds a warehouse name. This
		// runs txtSifras's key-to-name handling without a focus change by the user.
		NazivPoKljucuListener.odreagujZa(txtSifras);
		
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBarOd, true);
		SwingUtil.setFocusTo(txtBarDo, true);
		SwingUtil.setFocusTo(txtVrprom, true);
		txtDatumOd.setText("01.01." + godina);
		txtDatumDo.setText("31.12." + godina);
		// sklaVrstaM reflects the last saEkrana run, so the D/N value comes from whatever
		// warehouse type had been read by then.
		txtPdvDN.setText(sklaVrstaM ? "D":"N");
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		SwingUtil.setFocusTo(txtPdvDN, true);
		// The first east-panel component is the main "Promet po artiklu" button, because
		// layoutComponentsEast adds it before any other. The report name passed here is fixed,
		// independent of the serija/spektar choice that the button's own action uses.
		printPressed(super.panelE.getComponent(0), "Promet po artiklu", "IzvPrometPoArtiklima");
	}
        
        /**
         * The barcode fields get fab_broj, and a non-empty fabBroj makes the nomen lookups use the
         * two-argument nadjiNomenId.
         */
        public IzvjestajPrometKarticaArtikla(Application aApp, int aSifras, int aGodina, int aSifranOd, int aSifranDo, String fab_broj) {
		super(aApp, 800, 285);
                setTitle("Lista prometa po skladištu i artiklu");
		tblSpisak = super.getTable();
		godina = aGodina;
		sifras = aSifras;
		sifranOd = aSifranOd;
		sifranDo = aSifranDo;
		txtSifras.setText("" + sifras);
		// Here the barcode fields hold fab_broj instead of the article number. The read-only
		// number fields still show sifranOd and sifranDo until validation replaces them with the
		// nomen lookup results.
		txtBarOd.setText("" + fab_broj);
		txtBarDo.setText("" + fab_broj);
		txtSifranOd.setText("" + sifranOd);
		txtSifranDo.setText("" + sifranDo);
		NazivPoKljucuListener.odreagujZa(txtSifras);
                // fabBroj must be set before printPressed runs, so that validation resolves the
                // barcode with the two-argument Procedure.nadjiNomenId.
                fabBroj = fab_broj;
		pack();
		SwingUtil.setFocusTo(txtSifras, true);
		SwingUtil.setFocusTo(txtBarOd, true);
		SwingUtil.setFocusTo(txtBarDo, true);
		SwingUtil.setFocusTo(txtVrprom, true);
		txtDatumOd.setText("01.01." + godina);
		txtDatumDo.setText("31.12." + godina);
		txtPdvDN.setText(sklaVrstaM ? "D":"N");
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);
		SwingUtil.setFocusTo(txtPdvDN, true);
		printPressed(super.panelE.getComponent(0), "Promet po artiklu", "IzvPrometPoArtiklima");
	}
	
	/**
	 * Creates every input, radio button and totals field. The layout methods only place these
	 * components, so anything that printPressed or unosIspravanDo reads must exist after this
	 * method, even if no layout shows it.
	 */
	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
		// Every editable field gets a ProveraUnosaListener bound to this frame. A field's early
		// return in unosIspravanDo therefore decides how far the checks go when that field is the
		// control.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(254);
		// Two lookups run on the same SKLA row. One fills the name that unosIspravanDo requires,
		// and the other fills VRSTA_SKLADISTA, which saEkrana turns into sklaVrstaM.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(27);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtBarOd = SwingUtil.createSelectAllTextField(90, true);
		txtBarOd.addFocusListener(new ProveraUnosaListener(this));
		txtBarOd.setDocument(new StringDocument(16));
		// This first binding uses the sklaid and godina values present at this moment.
		// unosIspravanDo binds the browse again with the resolved sklaid when focus reaches the
		// barcode field.
		KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
		// The read-only code and name fields next to each barcode are written only by
		// unosIspravanDo. saEkrana reads sifranOd and sifranDo from the code fields.
		txtSifranOd = SwingUtil.createReadOnlyTextField(40);
		txtSifranOdNatpis = SwingUtil.createReadOnlyTextField(186);
		txtBarDo = SwingUtil.createSelectAllTextField(90, true);
		txtBarDo.addFocusListener(new ProveraUnosaListener(this));
		txtBarDo.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
		txtSifranDo = SwingUtil.createReadOnlyTextField(40);
		txtSifranDoNatpis = SwingUtil.createReadOnlyTextField(186);
		txtSerija = SwingUtil.createSelectAllTextField(200, true);
		txtSerija.setDocument(new StringDocument(30));
		txtSerija.addFocusListener(new ProveraUnosaListener(this));
		KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda);
		txtPodgrupa = SwingUtil.createSelectAllTextField(50, true);
                txtPodgrupa.setDocument(new StringDocument(6));
                txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
                txtPodgrupaNaziv = SwingUtil.createReadOnlyTextField(267);
                // The name in txtPodgrupaNaziv serves as the validity test. A podgrupa code with
                // an empty name is rejected when the ICM option is on.
                txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNaziv, "PODGRUPA", "SIFRA", "NAZIV"));
                txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		txtBoja = SwingUtil.createSelectAllTextField(30, true);
		txtBoja.setDocument(new StringDocument(3));
		txtBoja.addFocusListener(new ProveraUnosaListener(this));
		txtBojaNatpis = SwingUtil.createReadOnlyTextField(286);
		txtBoja.addFocusListener(new NazivPoKljucuListener(txtBoja, txtBojaNatpis, "BOJA", "SIFRA", "NAZIV"));
		txtBoja.addKeyListener(KeyListeners.browseBoja(txtBoja, application));
		txtVelicina = SwingUtil.createSelectAllTextField(68, true);
		txtVelicina.setDocument(new StringDocument(30));
		txtVelicina.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom = SwingUtil.createSelectAllTextField(30, true);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(286);
		// The lookup key column in VRSTA is named VRSTA. An empty txtVrpromNatpis for a non-empty
		// code is rejected in unosIspravanDo.
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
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
		// Only one of radioSve and radioPromet starts selected, chosen by Dodatak.trend(). Without
		// trend, radioSve is never laid out and stays unselected, so printPressed never takes its
		// UNION path.
		radioSve = SwingUtil.createJRadioButton("Sve", Dodatak.trend());
		radioPromet = SwingUtil.createJRadioButton("Promet", !Dodatak.trend());
		radioPredrac = SwingUtil.createJRadioButton("Predračun", false);
		// radioSerija is created only in this branch and stays null otherwise. Every use of it is
		// guarded by the same condition.
		if(Opcije.serija || Dodatak.spektar()){
		radioDpo = SwingUtil.createJRadioButton("Datum "+ Nazivi.promjene(false), true);
		radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
		radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
		radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
		radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
		radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
		radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
		radioSerija = SwingUtil.createJRadioButton("S.broj", false);
		radioPoCjenovniku = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), false);
		}else {
			radioDpo = SwingUtil.createJRadioButton("Datum "+ Nazivi.promjene(false), true);
			radioDatum_u = SwingUtil.createJRadioButton("Sistemski datum", false);
			radioDpor = SwingUtil.createJRadioButton("Datum računa", false);
			radioDatumv = SwingUtil.createJRadioButton("Datum valute", false);
			radioBezRabata = SwingUtil.createJRadioButton("Bez rabata", true);
			radioSaRabatom = SwingUtil.createJRadioButton("Sa rabatom", false);
			radioNabavne = SwingUtil.createJRadioButton("Nabavne", false);
			radioPoCjenovniku = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), false);
		}
		// When checkINO is checked, printPressed rewrites the retail price and amount columns to
		// their foreign-currency counterparts across the whole SQL text.
		checkINO = SwingUtil.createJCheckBox("INO valuta");
		// radioTuTiNe starts selected, but it changes the SQL only under the same Dodatak and
		// DODATAKPOPREDUZECU condition that lays these two buttons out.
		radioTuTiNe = SwingUtil.createJRadioButton("Bez trebovanja", true);
		radioTuTiDa = SwingUtil.createJRadioButton("Sa trebovanjem", false);		
		txtOpisOd = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtOpisOd.addFocusListener(new ProveraUnosaListener(this));
		txtOpisOd.setDocument(new NumberDocument(3));
		txtOpisDo = SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
		txtOpisDo.addFocusListener(new ProveraUnosaListener(this));
		txtOpisDo.setDocument(new NumberDocument(3));
		// The totals fields are read-only and right-aligned. Their text is replaced on every
		// printPressed and is not read back.
		txtSaldoKol = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoKolUL = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoKolIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);		
		txtSaldoVred = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoVredUL = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
		txtSaldoVredIZ = SwingUtil.createReadOnlyTextField(105, 25, 14, JTextField.RIGHT, Color.red, Color.white);
        }
	
	/**
	 * Builds the options area. The date-column group sits on one side; on the other, a border pane
	 * stacks the value group, the source group, an optional trebovanje group and the INO checkbox.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel glavnipanel = createBorderPane();
		JPanel panelopcije = createGridPane(1, 2);
		ArrayList<JRadioButton> nizopcija = new  ArrayList<JRadioButton>();
		// The order of buttons in each list is their on-screen order. Selection rules across a
		// group come from createRadioGroupPane.
		nizopcija.add(radioDpo);
		nizopcija.add(radioDatum_u);
		nizopcija.add(radioDpor);
		nizopcija.add(radioDatumv);
		if(Opcije.serija || Dodatak.spektar())
		nizopcija.add(radioSerija);
		// The row count matches the number of buttons added just above; the same holds for the
		// groups below.
		panelopcije.add(SwingUtil.createRadioGroupPane(nizopcija, (Opcije.serija || Dodatak.spektar()) ? 5 : 4, 1));
		nizopcija = new ArrayList<JRadioButton>();
		nizopcija.add(radioBezRabata);
		nizopcija.add(radioSaRabatom);
		nizopcija.add(radioNabavne);
		// radioPoCjenovniku is laid out only under this Dodatak check. Elsewhere it stays
		// unselected, so its cenovnik-based values and CIJENA never apply.
		if(Dodatak.milojevic())
			nizopcija.add(radioPoCjenovniku);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija,Dodatak.milojevic() ? 4 : 3, 1), BorderLayout.NORTH);
		nizopcija = new ArrayList<JRadioButton>();
		if(Dodatak.trend()){nizopcija.add(radioSve); }
		nizopcija.add(radioPromet);
		nizopcija.add(radioPredrac);
		glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, Dodatak.trend() ? 3 : 2, 1), BorderLayout.CENTER);		
		// This is the same condition under which printPressed appends the trebovanje exclusions
		// for radioTuTiNe, so the buttons appear only where they change the query.
		if(Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")){
			nizopcija = new ArrayList<JRadioButton>();
			nizopcija.add(radioTuTiNe);
			nizopcija.add(radioTuTiDa);
			glavnipanel.add(SwingUtil.createRadioGroupPane(nizopcija, 2, 1), BorderLayout.EAST);
			}
		// checkINO sits alone at the bottom of the option pane and is independent of every radio
		// group.
		glavnipanel.add(checkINO, BorderLayout.SOUTH);
		panelopcije.add(glavnipanel, BorderLayout.SOUTH);
		aContainer.add(panelopcije);
	}
	protected void layoutComponentsEast(Container aContainer) {
		// The main report button is always added first; printPressed in the prefilling
		// constructors reaches it as component 0 of panelE. ICM and robnomat each add their own
		// extra buttons after it.
		JPanel content = createGridPane(Opcije.robnomat ? 3 : Opcija.ukljuceno(Opcija.ICM) ? 3 : 2, 1);
		// The serija and spektar variants use a separate report name.
		content.add(createButton(new DoActionMreza(this, "Promet po artiklu", !Opcije.serija && !Dodatak.spektar() ? "IzvPrometPoArtiklima" : "IzvPrometPoArtiklimaSerija")));
		
		if(Opcija.ukljuceno(Opcija.ICM)){
			// This ICM report name switches on the STANJE subquery, the komt and nomenopis joins,
			// PS.DATUM_U as DATUM, and an extra leading date parameter in printPressed.
			content.add(createButton(new DoActionMreza(this, "Promet po artiklu(opširno)", "IzvPrometPoArtiklimaSerijaICM")));
		}
		if(Opcije.robnomat){
			// The Dok report changes only the default sort in printPressed, putting P.DOK before
			// P.DPO. The Opis report name adds nothing there.
			content.add(createButton(new DoActionMreza(this, "Promet po artiklima - opis", "IzvPrometPoArtiklimaOpis")));
			content.add(createButton(new DoActionMreza(this, "Promet po artiklima - dok", "IzvPrometPoArtiklimaDok")));
		}
		aContainer.add(content);
	}

	/**
	 * Opens the document behind a row, picked by its VRSTA code.
	 */
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		String pom_vrprom ="";
		// Each block rereads VRSTA and compares it case-insensitively, so a row can match at most
		// one code group. Codes outside the three groups open nothing. The forms get the frame's
		// sifras and godina from the last saEkrana, not columns of the row.
		if(aEditMode) {
			pom_vrprom = pom_kartica.getStringAtCol(aRow,"VRSTA");
			if ("UL".equalsIgnoreCase(pom_vrprom) || "PU".equalsIgnoreCase(pom_vrprom) || "IN".equalsIgnoreCase(pom_vrprom) || "PD".equalsIgnoreCase(pom_vrprom) || "FR".equalsIgnoreCase(pom_vrprom) || "IP".equalsIgnoreCase(pom_vrprom) || "SU".equalsIgnoreCase(pom_vrprom) || "TU".equalsIgnoreCase(pom_vrprom) || "OT".equalsIgnoreCase(pom_vrprom)) {
				// Incoming-type documents also receive the row's PRS code; the other forms get
				// only DOK.
				PrometUlaz form = new PrometUlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "PRS"), pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
			}
		}
		if(aEditMode){
			pom_vrprom = pom_kartica.getStringAtCol(aRow,"VRSTA");
			if ("IZ".equalsIgnoreCase(pom_vrprom) || "IT".equalsIgnoreCase(pom_vrprom) || "TI".equalsIgnoreCase(pom_vrprom) || "PK".equalsIgnoreCase(pom_vrprom) || "MN".equalsIgnoreCase(pom_vrprom) || "GR".equalsIgnoreCase(pom_vrprom)) {
				// With Dodatak.trend() the trend variant of the outgoing form opens instead of the
				// standard one.
				application.showFrame(Dodatak.trend() ?  new PrometIzlazTrend(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")) : new PrometIzlaz(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK")));
			}
		}
		if(aEditMode){
			pom_vrprom = pom_kartica.getStringAtCol(aRow,"VRSTA");
			if ("NI".equalsIgnoreCase(pom_vrprom)) {
				PrometNivelacija form = new PrometNivelacija(application, sifras, godina, pom_vrprom, pom_kartica.getIntAtCol(aRow, "DOK"));
				application.showFrame(form);
			}
		}
	}

	/**
	 * The model has no columns until the first print, so setup is skipped before then. A width of
	 * 0 hides a column while keeping it in the model.
	 */
	@Override
	protected void configureTable() {
		// pom_kartica is replaced on each print, so every column setting is applied again to the
		// new model each time.
		if(pom_kartica.getColumnCount()!=0){
		tblSpisak.setModel(pom_kartica);
		// Row height scales with Procedure.fh, for example 25 * 1.2 = 30 pixels.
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
                // SALDO accumulates across all rows regardless of article. It is shown only when
                // the range covers a single article; otherwise width 0 hides it.
                if(sifranOd !=sifranDo){
                SwingUtil.setColumn(tblSpisak, "SALDO", 0, 0, 0);
                }else {
		SwingUtil.setColumn(tblSpisak, "SALDO", 40, 60, 100);
                }
                SwingUtil.setColumn(tblSpisak, "KOL_NI", 40, 60, 100);
                // These overloads also give a header text, built from Nazivi, in place of the
                // column name.
                SwingUtil.setColumn(tblSpisak, "CIJENA", Nazivi.CIJENA(false), 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "VRED_UL", Nazivi.VRIJED(false)+"_UL", 40, 60, 100);
                SwingUtil.setColumn(tblSpisak, "VRED_IZ", Nazivi.VRIJED(false)+"_IZ", 40, 60, 100);
		// SIFRAS, NAZIV and JM are loaded but hidden in the grid. They remain in pom_kartica for
		// the printed report.
		SwingUtil.setColumn(tblSpisak, "SIFRAS", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "JM", 0, 0, 0);
		// These columns are selected only for the ICM detailed report, so they are hidden only
		// when report names it. That is why printPressed must assign report before calling this
		// method.
		if(Opcija.ukljuceno(Opcija.ICM) && report.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")){
		SwingUtil.setColumn(tblSpisak, "SIFRAKOMT", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "RACUN", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "OPIS1", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "STANJE", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak, "NAZIVKOMT", 0, 0, 0);
		}
		if(!Opcije.serija && !Dodatak.spektar())
		SwingUtil.setColumn(tblSpisak, "SERIJA", 0, 0, 0);
		else
		SwingUtil.setColumn(tblSpisak, "SERIJA", 50, 60, 100);
		// OPIS is shown under the SMJENA heading only where the shift range filter exists.
		// Everywhere else it is hidden.
		if(Dodatak.dragstes())
		SwingUtil.setColumn(tblSpisak, "OPIS", "SMJENA",20, 25, 85);
		else
		SwingUtil.setColumn(tblSpisak, "OPIS", 0, 0, 0);
		if(Opcije.robnomat){
			// KUF is selected only under robnomat, so it is hidden only then.
			SwingUtil.setColumn(tblSpisak, "KUF", 0, 0, 0);
		}
	}
		// The base configuration runs even when the model has no columns yet.
		super.configureTable();
	}
	
	/**
	 * The full input check runs first. Passing a button as the control means no field shortcut
	 * applies, so every field is validated.
	 */
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		
		CursorTableModel rs;
		boolean result;
		// The NAZIV expression is chosen here and used only in the first SELECT. The UNION branch
		// for "Sve" builds its own NAZIV.
		boolean kataloski_prikaz = Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ);
		boolean fab_br = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		String nazivArtikla = " N.NAZIV,";
		
		// The later options win: leon overrides FABRICKI_BROJ, which overrides KATALOSKI_PRIKAZ.
		// The chosen expression is always aliased NAZIV.
		if(kataloski_prikaz) {
			nazivArtikla = " concat_ws(' - ',N.KATBROJ,N.NAZIV)NAZIV,";
		}
		
		if(fab_br) {
			nazivArtikla = " concat_ws(' - ',N.FAB_BROJ,N.NAZIV)NAZIV,";
		}
		
		if (Dodatak.leon())
			nazivArtikla = " CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(VE.NAZIV,'')) NAZIV,";		
		
		String porezLeft = "";
		// Precedence of the sort order: default, then the Dok report, then trimix. "Sve" replaces
		// it further down.
		String orderBy = " S.SIFRA, N.SIFRA,P.DPO,P.ID ";
		// The check is contains, not equals, so any report name that includes
		// IzvPrometPoArtiklimaDok gets the document-first sort.
		if(aReport.contains("IzvPrometPoArtiklimaDok"))
			orderBy = " S.SIFRA, N.SIFRA,P.DOK,P.DPO,P.ID ";
			
		if (Dodatak.trimix())
			orderBy = " S.SIFRA, N.SIFRA,P.DPO,PS.FAZA,V.PRIORITET,P.DOK,P.ID ";
		
		String groupBy = "";
		
		// The date column used by the BETWEEN filter. When none of the three other buttons is
		// selected, PS.DATUM_U is used.
		String opcije_datum = radioDpo.isSelected() ? " P.DPO " : radioDpor.isSelected() ? " P.DPOR " : radioDatumv.isSelected() ? " P.VALUTA " : " PS.DATUM_U ";
		String ulazna_vrijednost = "";
		String izlazna_vrijednost = "";
		String kol_a = "";
		String kol_b = "";
		String kol_c = "";
		String opcSerija = "";
		String whereSerija = "";
		String whereGr = "";
		// Incoming quantity. It is zero when V.STRANA is I, N or F, and otherwise PS.KOL, negated
		// when V.KOEF is -1 (KOL 5 with KOEF -1 gives -5). PS.KOL-PS.KOL gives zero while keeping
		// NULL when KOL is NULL.
		kol_a = "(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		// Outgoing quantity, the mirror of kol_a: zero for STRANA U, N or F, and sign-flipped for
		// KOEF -1.
		kol_b = "(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F',PS.KOL-PS.KOL,(IF(V.KOEF=-1,PS.KOL*V.KOEF,PS.KOL)))) ";
		// Only rows with VRPROM 'NI' report a quantity in KOL_NI; every other row gets 0.
		kol_c = "IF(P.VRPROM='NI',PS.KOL,0)";
		
		// Retail amounts without rabat. Incoming is zeroed only for STRANA I, so N and F rows
		// count as incoming value. For example, an N row with IZNMALD 100 gives VRED_UL 100 and
		// VRED_IZ 0.
		if (radioBezRabata.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,PS.IZNMALD*-1,PS.IZNMALD ))))";
		}
		// TABELA and TABELAS are fields that keep their value between prints, so they are set
		// again on every run from the selected source. The join column below follows from TABELA:
		// PROMETID for promet, otherwise PREDRACID.
		if(radioPromet.isSelected() || radioSve.isSelected()){ TABELA="promet "; TABELAS="promets ";}
		// This runs after the promet assignment, so TABELA ends up as predrac only when that
		// button is the selected one.
		if(radioPredrac.isSelected()){ TABELA="predrac "; TABELAS="predracs ";}
		
		// Rabat is taken off before the sign is applied. For example, IZNMALD 100 with IZNOSRAB 15
		// gives 85, and with KOEF -1 it gives -85.
		if (radioSaRabatom.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZNMALD-PS.IZNMALD,(IF(V.KOEF=-1,(PS.IZNMALD - PS.IZNOSRAB)*-1,(PS.IZNMALD - PS.IZNOSRAB)))))";
		}
                
                // Purchase values. With pass, the branch below replaces this one so that N and F
                // rows also count as incoming.
                if (radioNabavne.isSelected()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
		}
		
		if (radioNabavne.isSelected() && Dodatak.pass()) {
			ulazna_vrijednost = " (IF(V.STRANA='I' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
			izlazna_vrijednost = " (IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.IZND*-1,PS.IZND))))";
		}
                
        // The value is quantity times the cenovnik sale price, rounded to 2 decimals. For example,
        // KOL 3 at PRODCENA 12.40 gives 37.20. The cenovnik join is a left join, so an article
        // without a price row gets NULL.
        if (radioPoCjenovniku.isSelected()) {
			ulazna_vrijednost = " ROUND(IF(V.STRANA='I' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.KOL*C.PRODCENA*-1,PS.KOL*C.PRODCENA))),2) ";
			izlazna_vrijednost = " ROUND(IF(V.STRANA='U' OR V.STRANA='N' OR V.STRANA='F' ,PS.IZND-PS.IZND,(IF(V.KOEF=-1,PS.KOL*C.PRODCENA*-1,PS.KOL*C.PRODCENA))),2) ";
		}
		
		// The two conditions serve the readTab that follows. Warehouse data is read again here
		// rather than taken from the field, because the SQL needs its ID and the parameters need
		// its name and type.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = readTab("skla");
		result = !rs.isEmpty();
		// This local sklaid shadows the field and is read again from skla here. It is 0 when the
		// warehouse is not found.
		int sklaid = result ? rs.getIntAtCol("ID") : 0;
		String vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
                SystemOut.println("SERIJA_ " + serija);
		// paramsMap is rebuilt on each print, so values from an earlier run never carry over into
		// the report.
		paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("naziv_skladista", (result) ? rs.getStringAtCol("NAZIV") : "");
		// datumOd and datumDo come from the saEkrana that validation ran just before. Both are
		// non-null after a successful check.
		paramsMap.put("datum_od", Util.formatDate(datumOd));
		paramsMap.put("datum_do", Util.formatDate(datumDo));
		paramsMap.put("naziv_vrste", txtVrpromNatpis.getText().trim());
		// boja and velicina are null when their fields are empty (see saEkrana). The " - "
		// separator and each filter part appear only for the filters actually set.
		paramsMap.put("filteri", (radioPredrac.isSelected() ? "; PREDRAČUN" : "") + ((txtVrpromNatpis.getText().trim().length() > 0 || serija.length() > 0 || velicina != null || boja != null) ? " - " : "")
				+ (txtVrpromNatpis.getText().trim().length() > 0 ? " VRSTA: " + vrprom + "-" + txtVrpromNatpis.getText().trim() + ";" : "")
				+ (serija.length() > 0 ? " SERIJA: " + serija + ";" : "")
				+ ((velicina != null) ? " VELIČINA: " + velicina + ";" : "")
				+ ((boja != null) ? " BOJA: " + boja + "-" + txtBojaNatpis.getText() : ""));		
		// Values are bound to the ? placeholders by position. They must be added in the order they
		// appear in the SQL text: the select-list subquery first, then the WHERE clauses from
		// P.SKLAID through the date range, then the UNION branch. Adding a conditional clause
		// without its matching conditional add shifts every later binding.
		ArrayList<Object> params = new ArrayList<Object>();
		
		// The STANJE subquery is in the select list, before FROM and WHERE, so its P1.DPO < ?
		// placeholder is the first one in the statement and its datumOd must be bound first.
		if(Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")){
			params.add(datumOd);
		}
		
		// This binds the P.SKLAID placeholder, the first one in the WHERE clause.
		params.add(sklaid);
		
		// The shift range is bound only when either bound is non-zero, which is the same test that
		// adds P.OPIS BETWEEN to the SQL.
		if (Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) {
			params.add(opisOd);
			params.add(opisDo);
		}
		
		// TRIGEMA takes precedence. Its clause holds a single placeholder, in the P.DPO = ?
		// comparison, and datumOd is bound there. Otherwise viseGodina binds godina to P.GODINA=?.
		if (Opcija.ukljuceno(Opcija.TRIGEMA))
			params.add(datumOd);
		else if (Opcije.viseGodina)
			params.add(godina);
		
		// vrprom is null when txtVrprom is empty, and then no P.VRPROM clause or value is added.
		if (vrprom != null) {
			params.add(vrprom);
		}
		// This must agree with the whereSerija clause built further down, which needs
		// serija/spektar, a non-empty serija and a report name containing
		// IzvPrometPoArtiklimaSerija. For the reports this frame offers, the two conditions match.
		if ((Opcije.serija || Dodatak.spektar()) && serija.length() != 0 && (aReport.contains("IzvPrometPoArtiklimaSerija") || aReport.contains("IzvTotaliPoArtiklimaULIZ") || aReport.contains("IzvTotaliPoArtiklimaULIZCijena") || aName.contains("Totali po artiklima sa saldom")))
			params.add(serija);
		
		// boja binds the BO.SIFRA clause and velicina binds the REPLACE comparison on PS.SERIJA.
		// The BO alias is joined only under the BUTIK option, and both fields are laid out only
		// there.
		if (boja != null) {
			params.add(boja);
		}
		if (velicina != null) {
			params.add(velicina);
		}
		
		// A sifranDo of 0 means no article range, so neither the BETWEEN clause nor its two values
		// are added.
		if (sifranDo != 0){
			params.add(sifranOd);
			params.add(sifranDo);
		}
                
                // podgrupa is non-null after saEkrana. podgrupaid comes from unosIspravanDo and is
                // 0 when the code was not found.
                if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) {
			params.add(podgrupaid);
		}
                
		// The date range is the last placeholder of the first SELECT. The usluga filters after it
		// are literals and take no values.
		params.add(datumOd);
		params.add(datumDo);
		
		// radioSerija exists only under this same serija/spektar condition, so it must not be read
		// outside it.
		if((Opcije.serija || Dodatak.spektar()) && aReport.contains("IzvPrometPoArtiklimaSerija")){
			if (radioSerija.isSelected()){
				opcSerija = " AND PS.SERIJA<>' ' ";
			}
			if(serija.length() != 0){
				whereSerija = " AND PS.SERIJA=? ";
			}
		}
        
        // For an M-type warehouse and this pair of authority levels, GR rows are excluded. The
        // clause is shared with the UNION branch.
        if(vrsta_skladista.equalsIgnoreCase("M") && (Procedure.kor_ovlascenje==1 && Procedure.kor_ovlascenje1==8)){
		whereGr = " AND P.VRPROM<>'GR' ";
		}
                
                // Appended with +=, so this combines with any GR exclusion set just above.
                if(radioTuTiNe.isSelected() && Dodatak.milojevic() && Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000")){ 
                    // These exclusions are pure literals with no placeholders, so they need no
                    // entry in params.
                    whereGr +="AND (IF(YEAR(P.DPO)=2020, P.VRPROM<>'in', 1=1)) AND (IF(P.SKLAID=78 OR P.SKLAID=85 OR P.SKLAID=79 OR P.SKLAID=80, P.VRPROM<>'TI', 1=1)) AND (IF(P.PRSID=78 OR P.PRSID=85 OR P.PRSID=79 OR P.PRSID=80, P.VRPROM<>'TU', 1=1))";
                    }
                
                // Outside pass, purchase-value reports leave out NI rows entirely.
                if (radioNabavne.isSelected() && !Dodatak.pass()) {
			 whereGr += " AND P.VRPROM<>'NI' ";
		}
                
                // With "Sve" selected the UNION branch in sql_un has its own placeholders after
                // all of the first SELECT's. This second run of adds must follow that branch's
                // clause order. It also overrides orderBy, which the UNION block below overrides
                // again.
                if(radioSve.isSelected()){
                    // The UNION branch has no opcSerija, whereSerija, boja or velicina clauses, so
                    // those values are not bound a second time.
                    params.add(sklaid);

                    if (Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) {
                            params.add(opisOd);
                            params.add(opisDo);
                    }

                    if (Opcija.ukljuceno(Opcija.TRIGEMA))
                            params.add(datumOd);
                    else if (Opcije.viseGodina)
                            params.add(godina);

                    if (vrprom != null) {
                            params.add(vrprom);
                    }

                    if (sifranDo != 0){
                            params.add(sifranOd);
                            params.add(sifranDo);
                    }
                    
                    if (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0) {
                        params.add(podgrupaid);
                    }

                    params.add(datumOd);
                    params.add(datumDo);
                    // This value is replaced again when the UNION text is built below, so it only
                    // matters if the two blocks stop agreeing.
                    orderBy =" SIFRAS, SIFRA, DOK, DATUM";
                }
		String select_apoteke = "";
		String select_apoteke_t = "";
		String left_icm = "";
		String select_kuf = "";
		String select_kuf_t = "";
		String sql_in = "";
		String sql_un = "";
		// KUF is added both to the inner SELECT and to the outer column list, so the outer query
		// can read T.KUF.
		if(Opcije.robnomat){
			select_kuf_t = ",T.KUF";
			select_kuf = ",P.KUF";
		}
		
		// "Sve" appends predrac rows of kind RZ through a UNION. INDIKATOR is '0' for the first
		// SELECT and '1' for these rows. That branch's KOL_UL is always zero, so RZ rows only add
		// to the outgoing side of SALDO.
		if(radioSve.isSelected()){
                // The outer SELECT never reads INDIKATOR. It exists so that both sides of the
                // UNION start with the same column.
                sql_in =" ('0') INDIKATOR,";
                // Columns must match the first SELECT in order, and their names come from that
                // SELECT. This branch ignores the value radios: CIJENA is always PS.MALCEN, and
                // values are always retail without rabat.
                sql_un = "UNION SELECT ('1') INDIKATOR, P.DOK,PS.RBR AS RED,N.SIFRA SIFRA," 
                        + "S.SIFRA SIFRAS,"
                        + (Dodatak.leon() ? "CONCAT(N.NAZIV, ' ', IFNULL(OP.NAZIV,''), ' ',IFNULL(VE.NAZIV,''))" : "CONCAT_WS(' - ', N.KATBROJ, N.NAZIV)")
                        + " NAZIV,"
                        + "N.KATBROJ, N.JM, P.DPO AS DATUM,"
                        + "PRS.SIFRA PRS, "
                        + "P.VRPROM AS VRSTA,"
                        + "(KOL-KOL) AS KOL_UL, "
                        + "((IF(V.STRANA = 'U'OR V.STRANA = 'N' OR V.STRANA = 'F',PS.KOL - PS.KOL,(IF(V.KOEF = - 1, PS.KOL * V.KOEF, PS.KOL))))) AS KOL_IZ, "
                        + "IF( FALSE, ROUND(PS.NABCEN, 3),ROUND(PS.MALCEN, 3)) AS CIJENA, "
                        + "(IF(V.STRANA = 'I',PS.IZNMALD - PS.IZNMALD,(IF(V.KOEF = - 1,PS.IZNMALD * - 1, PS.IZNMALD )))) AS VRED_UL, "
                        + "((IF( V.STRANA = 'U' OR V.STRANA = 'N' OR V.STRANA = 'F',PS.IZNMALD - PS.IZNMALD,(IF( V.KOEF = - 1,PS.IZNMALD * - 1,PS.IZNMALD ))))) AS VRED_IZ, "
                        + "(IF(P.VRPROM = 'NI', PS.KOL, 0)) AS KOL_NI, PS.SERIJA,P.OPIS  "
                        + "FROM predrac AS P "
                        + "LEFT OUTER JOIN predracs AS PS ON PS.PREDRACID = P.ID "
                        + "LEFT OUTER JOIN nomen AS N ON PS.NOMENID = N.ID "
                        + "LEFT OUTER JOIN vrsta AS V  ON P.VRPROM = V.VRSTA "
                        + "LEFT OUTER JOIN skla AS S  ON P.SKLAID = S.ID "
                        + "LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
                        + (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " :"")
                        + "LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID = S.ID AND C.GODINA = P.GODINA "
                        + (Opcije.viseGodina  ? " AND C.GODINA=P.GODINA " : "")
                        + " where P.SKLAID = ? AND P.VRPROM='RZ' "
                        + ((Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) ? " AND P.OPIS BETWEEN ? AND ? " : "")
                        + ((Opcija.ukljuceno(Opcija.TRIGEMA)) ? 
                                " AND IF (P.VRPROM='IN' AND P.DPO = ?, 1=1, IF (P.VRPROM='IN' AND MONTH(P.DPO)=1 AND DAY(P.DPO)=1, P.VRPROM<>'IN', 1=1)) " : (Opcije.viseGodina) ? " AND P.GODINA=? " : "")
                        + ((vrprom != null) ? " AND P.VRPROM = ? " : "")
                        + whereGr 
                        + (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? ":"" )
                        + (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? ":"")
                        + " AND (" + opcije_datum + " BETWEEN ? and ? )"
                        + (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' ": "")
                        + (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' ": "")
                        + (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' ": "")
                        + (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' ": "")
                        ;
                        
                // After a UNION, ORDER BY applies to the combined result and may name only result
                // columns, so the S., N. and P. prefixes are dropped here.
                orderBy =" SIFRAS, SIFRA, DATUM, DOK ";
            }
		// For the ICM detailed report, STANJE is the net promet quantity of the same article dated
		// before datumOd, with the same in/out rules as kol_a and kol_b. COALESCE turns "no
		// earlier rows" into 0.
		if(Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")){
			// The extra outer columns are read only for the ICM detailed report. They come from
			// the komt and nomenopis left joins and the STANJE subquery.
			select_apoteke_t = ", T.SIFRAKOMT, T.NAZIVKOMT, T.RACUN, T.OPIS1, T.STANJE";
		left_icm = " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID  LEFT OUTER JOIN nomenopis AS NO ON N.ID = NO.NOMENID";
		select_apoteke = ", K.SIFRA AS SIFRAKOMT, K.NAZIV AS NAZIVKOMT, P.RACUN, NO.OPIS1, "
				+ "COALESCE((SELECT SUM(("
				+ "IF(V1.STRANA='I' OR V1.STRANA='N' OR V1.STRANA='F',PS1.KOL-PS1.KOL,(IF(V1.KOEF=-1,PS1.KOL*V1.KOEF,PS1.KOL)))"
				+ ")) -  "
				+ "SUM(("
				+ "IF(V1.STRANA='U' OR V1.STRANA='N' OR V1.STRANA='F',PS1.KOL-PS1.KOL,(IF(V1.KOEF=-1,PS1.KOL*V1.KOEF,PS1.KOL)))"
				+ ")  ) AS KOL_IZ FROM  promet  AS P1"
				+ "  LEFT OUTER JOIN promets  AS PS1 ON PS1.PROMETID = P1.ID"
				+ " LEFT OUTER JOIN vrsta AS V1 ON P1.VRPROM = V1.VRSTA"
				+ "  WHERE (P1.DPO < ?)  AND PS1.NOMENID = PS.NOMENID GROUP BY "
				+ "PS1.NOMENID), 0) AS STANJE";
		}
		
		// The MySQL session variables @a and @b are reset to 0 by the two one-row derived tables,
		// so each run starts fresh. RBR counts output rows, and SALDO accumulates KOL_UL - KOL_IZ
		// in the order set by the inner ORDER BY. For example, rows (10 in, 0 out) then (0 in, 4
		// out) give SALDO 10, then 6. Changing orderBy therefore changes every SALDO value.
		String sql = "SELECT CAST(@a:=@a+1 AS SIGNED INTEGER) as RBR,"
				+ "T.DOK,"
                                + "T.RED,"
				+ "T.DATUM,"
				+ "T.PRS,"
				+ "T.VRSTA "
				+ select_apoteke_t
				+ ", T.SIFRA,T.SERIJA,T.KOL_UL,T.KOL_IZ,(@b:=@b+(T.KOL_UL-T.KOL_IZ)) as SALDO,T.KOL_NI,T.CIJENA,"
				+ "T.VRED_UL,T.VRED_IZ,T.SIFRAS,T.NAZIV,T.JM,T.OPIS " + select_kuf_t
				+ " from "
				+ "(select @a:=0)a,"
				+ "(select @b:=0)b,"
				+ "("
                                + "SELECT  "
                                + sql_in
				+ " P.DOK," 
                                + "PS.RBR AS RED,"
                                + " N.SIFRA SIFRA, " 
				+ "S.SIFRA SIFRAS," 
				+ nazivArtikla       
				+ "N.KATBROJ,"
				+ "N.JM," 
				+ ((Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM")) ? "PS.DATUM_U" : "P.DPO") +" as DATUM,"
				+ ((Dodatak.piramida()) ? "P.BR_NAL PRS, " : "PRS.SIFRA PRS, ")
				+ "P.VRPROM as VRSTA,"
				+ "("+ kol_a + " ) as KOL_UL,"
				+ "(" + kol_b + " ) as KOL_IZ, " 
				+ (radioPoCjenovniku.isSelected() ? " ROUND(C.PRODCENA,3) as CIJENA, " : " IF(" + radioNabavne.isSelected() + ",PS.NABCEN,PS.MALCEN) as CIJENA,")
				+ (ulazna_vrijednost) + " as VRED_UL," 
				+ " (" + izlazna_vrijednost + " ) as VRED_IZ ,"
				+ "(" + kol_c + ") as KOL_NI,"
				+ "PS.SERIJA,"
                                + "P.OPIS"
				+ select_kuf
				+ select_apoteke
				+ " from " + TABELA + " as P"
				+ " LEFT OUTER JOIN " + TABELAS + " AS PS ON "+(TABELA.contains("promet") ? "PS.PROMETID = " :  "PS.PREDRACID = ")+"P.ID "
				+ " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID"
				+ " LEFT OUTER JOIN vrsta AS V ON P.VRPROM = V.VRSTA"
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID"
				+ " LEFT OUTER JOIN skla AS PRS ON P.PRSID = PRS.ID "
				+ (Opcija.ukljuceno(Opcija.BUTIK) ? " LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3) = BO.SIFRA" : "")
				+ (Dodatak.leon() ? " LEFT OUTER JOIN velicina as VE ON VE.SIFRA=N.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=N.OPISN " :"")
				+ " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND C.SKLAID=S.ID"
        + (Opcije.viseGodina  ? " AND C.GODINA=P.GODINA " : "")
				+ left_icm
				+ porezLeft
				+ " where P.SKLAID = ? " 
				+ ((Dodatak.dragstes() && (opisOd != 0 || opisDo != 0)) ? " AND P.OPIS BETWEEN ? AND ? " : "")
				+ ((Opcija.ukljuceno(Opcija.TRIGEMA)) ? 
						" AND IF (P.VRPROM='IN' AND P.DPO = ?, 1=1, IF (P.VRPROM='IN' AND MONTH(P.DPO)=1 AND DAY(P.DPO)=1, P.VRPROM<>'IN', 1=1)) " : (Opcije.viseGodina) ?" AND P.GODINA=? " : "")
				+ ((vrprom != null) ? " AND P.VRPROM = ? " : "")
				+ opcSerija
				+ whereSerija
				+ ((boja != null) ? " AND BO.SIFRA = ? "  : "")
				+ ((velicina != null) ? " AND REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'') = ? " : "")
				+ whereGr
				+ (sifranDo != 0 ? " AND N.SIFRA BETWEEN ? AND ? ":"" )
				+ (Opcija.ukljuceno(Opcija.ICM) && podgrupa.length() != 0 ? " AND N.PODGRUPAID = ? ":"")
				+ " AND (" + opcije_datum + " BETWEEN ? and ? )"
				+ (usluga.equalsIgnoreCase("U") ? " and N.PROIZVOD = 'U' ": "")
				+ (usluga.equalsIgnoreCase("R") ? " and N.PROIZVOD = ' ' ": "")
				+ (usluga.equalsIgnoreCase("P") ? " and N.PROIZVOD = 'P' ": "")
				+ (usluga.equalsIgnoreCase("A") ? " and N.PROIZVOD <> 'U' ": "")
                                + sql_un
				+ groupBy
				+ " order by  " + orderBy
				+ " LIMIT 18446744073709551615)T ORDER BY RBR";
		// This is a plain text replacement over the finished statement, including the UNION
		// branch. Every PS.MALCEN and PS.IZNMALD, even inside the PS.IZNMALD-PS.IZNMALD zero
		// terms, is switched to the foreign-currency columns.
		if (checkINO.isSelected()) {
			sql = sql.replace("PS.MALCEN","PS.VALUTA_PRODCENA").replace("PS.IZNMALD","PS.VALUTA_PRODIZNOS");
		}
		// The rows replace pom_kartica. The values in params fill the placeholders in list order.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
                
                // This mirrors configureTable. With more than one article in range, the quantity
                // totals and their labels are hidden and the wider value label takes the row. With
                // a single article the narrower labels and all totals are shown.
                if(sifranOd !=sifranDo){
                    txtSaldoKol.setVisible(false);
                    txtSaldoKolUL.setVisible(false);
                    txtSaldoKolIZ.setVisible(false);
                    lblKol.setVisible(false);
                    lblVredveliki.setVisible(true);
                    lblVredmali.setVisible(false);
                    lblDvaReda.setVisible(false);
                    lblTriReda.setVisible(false);
                    lblCetiriReda.setVisible(true);
                }else {
                    txtSaldoKol.setVisible(true);
                    txtSaldoKolUL.setVisible(true);
                    txtSaldoKolIZ.setVisible(true);
                    lblKol.setVisible(true);
                    lblVredveliki.setVisible(false);
                    lblVredmali.setVisible(true);
                    lblDvaReda.setVisible(true);
                    lblTriReda.setVisible(true);
                    lblCetiriReda.setVisible(false);
                }
                
                // Only the south panel is repainted, so that the labels and fields toggled above
                // redraw in their new layout.
                super.panelS.repaint();
		// report must be assigned before configureTable runs, because configureTable chooses the
		// ICM columns by comparing report.
		report = aReport;
		// naslov depends on report, which is assigned just above, and is passed into the report
		// parameters as izv_naslov.
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		if(Opcija.ukljuceno(Opcija.ICM) && aReport.equalsIgnoreCase("IzvPrometPoArtiklimaSerijaICM"))
		params.remove(0);
		
                // Totals are summed over the returned rows. Quantities are rounded to 3 decimals
                // and values to 2. For example, KOL_UL 12.5 and KOL_IZ 4.25 show 8.25 as the
                // quantity balance.
                Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(
		pom_kartica, new String[]{"KOL_UL", "KOL_IZ", "VRED_UL", "VRED_IZ"});
		// The differences are taken before rounding. For example, VRED_UL 150.456 and VRED_IZ
		// 50.001 give 100.455, which rounds to 2 decimals.
		txtSaldoKol.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL") - saldaKolona.get("KOL_IZ"), 3)).trim());
                txtSaldoKolUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_UL"), 3)).trim());
                txtSaldoKolIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("KOL_IZ"), 3)).trim());
		txtSaldoVred.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL") - saldaKolona.get("VRED_IZ"), 2)).trim());				
                txtSaldoVredUL.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_UL"), 2)).trim());
                txtSaldoVredIZ.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRED_IZ"), 2)).trim());
                
		// The report gets the same rows and parameters as the grid. The base printPressed runs
		// afterwards with the original arguments.
		PripremiReport.Pripremi(report, pom_kartica, paramsMap,
				application);
		super.printPressed(aControl, aName, aReport);
	}
	
	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		opisOd = NumberUtil.strToIntDef(txtOpisOd.getText().trim(), 0);
		opisDo = NumberUtil.strToIntDef(txtOpisDo.getText().trim(), 0);
		// The text comes from the read-only type field that the SKLA VRSTA_SKLADISTA lookup fills.
		// Any value other than M or Q gives false.
		sklaVrstaM = "M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText());
		barOd = txtBarOd.getText().trim().length() > 0 ? txtBarOd.getText().trim() : "0";
		sifranOd = NumberUtil.strToIntDef(txtSifranOd.getText().trim(), 0);
		barDo = txtBarDo.getText().trim().length() > 0 ? txtBarDo.getText().trim() : "0";
		sifranDo = NumberUtil.strToIntDef(txtSifranDo.getText().trim(), 0);
		boja = TextUtil.nullIfEmpty(txtBoja.getText().trim());
		velicina = TextUtil.nullIfEmpty(txtVelicina.getText().trim());
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		// A null date is what unosIspravanDo reports as a missing date.
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		usluga = txtUsluga.getText().trim();
                podgrupa = txtPodgrupa.getText().trim();
		
		// serija is read only in serija/spektar mode. Elsewhere it keeps its earlier value, which
		// starts as "".
		if(Opcije.serija || Dodatak.spektar())
		serija = txtSerija.getText().trim().length() != 0 ? txtSerija.getText().trim() : "";
        }
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		CursorTableModel rs;
		boolean result;
		
		// Leaving the warehouse field is never blocked, because its name lookups may not have
		// finished.
		if (aControl == txtSifras)
			return true;
		
		// State is refreshed first, so every check below uses the current field text.
		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		rs = readTab("skla");
		result = !rs.isEmpty();
		// sklaid is stored even when the warehouse is later rejected, which is why printPressed
		// reads the ID again itself.
		sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		// Warehouses marked C pass only with ovlascenje 4. A missing warehouse or a rejected C
		// warehouse both go to the error at the end.
		if (result && (Procedure.ovlascenje==4 || !rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))) {
			// A found skla row still fails when txtSifrasNatpis is empty.
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			// Entering the "from" field only refreshes the D/N flag and rebinds the browse. No
			// article check runs yet.
			if (aControl == txtBarOd) {
				txtPdvDN.setText(sklaVrstaM ? "D":"N");
				// Rebinds the article browse to the resolved warehouse id.
				KeyListeners.poveziBrowseArtikal(txtBarOd, application, sklaid, godina, potvrda);
				return true;
			}
			
			// The test is on the raw field text, not barOd, because saEkrana turns empty text into
			// "0".
			if (txtBarOd.getText().length() > 0) {
				// nomen is looked up only when the barcode text changed since the last check,
				// which avoids rereading it on every focus change.
				if (!barOd.equalsIgnoreCase(barOdStari)) {
                                    barOdStari = barOd;
                                    // fabBroj chooses which Procedure.nadjiNomenId form resolves
                                    // the text. The resulting ID becomes the condition for the
                                    // nomen read.
                                    dodajUslov("ID",fabBroj.length() != 0 ? Procedure.nadjiNomenId(barOd, fabBroj) : Procedure.nadjiNomenId(barOd));
                                    rs = readTab("nomen");
                                    result = !rs.isEmpty();
                                    if (result) {
                                            sifranOd = result ? rs.getIntAtCol("SIFRA") : 0;
                                            txtSifranOd.setText(result ? rs.getStringAtCol("SIFRA") : "");
                                            txtSifranOdNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                                            String sifranNaziv = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
                                            // The leon display adds the opisn and velicina names
                                            // to the article name. The local boja and velicina
                                            // strings are for display only and do not touch the
                                            // filter fields.
                                            if (Dodatak.leon()) {

                                                    dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
                                                    CursorTableModel rs_velicina = readTab("velicina");
                                                    String velicina = (!rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "");
                                                    dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                                                    CursorTableModel rs_opisn = readTab("opisn");
                                                    String boja = (!rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "");
                                                    txtSifranOdNatpis.setText(sifranNaziv + "  " + boja + "  " + velicina);
                                            }
                                    } else {
                                            // When no article is found, the text itself is taken
                                            // as the article number. Non-numeric text becomes 0
                                            // and fails the check just below.
                                            sifranOd = NumberUtil.strToIntDef(barOd,0);
                                                    txtSifranOd.setText("" + sifranOd);
                                                    txtSifranOdNatpis.setText("");
                                    }
				}
			} else {
				// The read-only code fields are cleared. The next saEkrana then reads sifranOd as
				// 0, which the check below rejects.
				barOdStari = barOd;
				txtSifranOd.setText("");
				txtSifranOdNatpis.setText("");
			}
			
			// A "from" article is required. Without one, focus returns to the barcode field.
			if (sifranOd == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla.");
				SwingUtil.setFocusTo(txtBarOd, true);
				return false;
			}
			
			// This mirrors the "from" field: it refreshes the D/N flag and rebinds the browse
			// before any "to" lookup.
			if (aControl == txtBarDo) {
				txtPdvDN.setText(sklaVrstaM ? "D":"N");
				// Copies the "from" barcode into this field, or clears it when "from" is empty,
				// and selects it for overwriting.
				txtBarDo.setText(txtBarOd.getText().length() > 0 ? barOd : "");
				txtBarDo.selectAll();
				KeyListeners.poveziBrowseArtikal(txtBarDo, application, sklaid, godina, potvrda);
				return true;
			}
			
			// Same lookup as the "from" side: a changed text is resolved through nomen, and
			// otherwise the text itself is parsed as a number.
			if (txtBarDo.getText().length() > 0) {
                            if (!barDo.equalsIgnoreCase(barDoStari)) {
                                barDoStari = barDo;
                                dodajUslov("ID",fabBroj.length() != 0 ? Procedure.nadjiNomenId(barDo, fabBroj) : Procedure.nadjiNomenId(barDo));

                                rs = readTab("nomen");
                                result = !rs.isEmpty();
                                if (result) {
                                        sifranDo = result ? rs.getIntAtCol("SIFRA") : 0;
                                        txtSifranDo.setText(result ? rs.getStringAtCol("SIFRA") : "");
                                        txtSifranDoNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
                                        String sifranNazivDo = (!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
                                        if (Dodatak.leon()) {

                                            dodajUslov("SIFRA", rs.getIntAtCol("VELICINA"));
                                            CursorTableModel rs_velicina = readTab("velicina");
                                            String velicina = (!rs_velicina.isEmpty() ? rs_velicina.getStringAtCol("NAZIV") : "");
                                            dodajUslov("SIFRA", rs.getIntAtCol("OPISN"));
                                            CursorTableModel rs_opisn = readTab("opisn");
                                            String boja = (!rs_opisn.isEmpty() ? rs_opisn.getStringAtCol("NAZIV") : "");
                                            txtSifranDoNatpis.setText(sifranNazivDo + "  " + boja + "  " + velicina);
                                    }
                                } else {
                                        sifranDo = NumberUtil.strToIntDef(barDo,0);
                                        txtSifranDo.setText("" + sifranDo);
                                        txtSifranDoNatpis.setText("");
                                }
                           }
			} else {
				// With an empty "to" field, the next saEkrana reads sifranDo as 0. That is below
				// any valid sifranOd, so the range check rejects it.
				barDoStari = barDo;
				txtSifranDo.setText("");
				txtSifranDoNatpis.setText("");
			}
			
                                            // podgrupa is checked and resolved only under ICM, the
                                            // only mode that lays the field out and binds
                                            // podgrupaid.
                                            if(Opcija.ukljuceno(Opcija.ICM)){
                                                     if (aControl == txtPodgrupa)
                                                                    return true;

                                                    if (podgrupa.length() != 0 && txtPodgrupaNaziv.getText().length() == 0) {
                                                            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru podgrupe!");
                                                            SwingUtil.setFocusTo(txtPodgrupa, true);
                                                            return false;
                                                    }


                                                   // With podgrupapred on, the company code narrows the
                                                   // podgrupa lookup.
                                                   if(Opcije.podgrupapred){
                                                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                            }
                                            // podgrupaid falls back to 0 when the code is not
                                            // found.
                                            dodajUslov("SIFRA", podgrupa);
                                            CursorTableModel rs_podgrupa = findCol("podgrupa", "ID");		
                                            podgrupaid =  !rs_podgrupa.isEmpty() ? rs_podgrupa.getIntAtCol("ID") : 0;
                                            }
			// The same article in both fields is allowed. Only a lower "to" number is rejected.
			if (sifranOd > sifranDo) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra artikla (DO) mora biti veća od šifre (OD) artikla.");
				SwingUtil.setFocusTo(txtBarDo, true);
				return false;
			}
			
			// Leaving the serija field rebinds its browse to the resolved warehouse and stops the
			// checks there.
			if (Opcije.serija || Dodatak.spektar()){
				if (aControl == txtSerija){
					KeyListeners.poveziBrowseSerija(txtSerija, application, sklaid, godina, potvrda, false);
					return true;
				}
			}
                        // Reached only after the serija shortcut above, so the remaining checks
                        // run for every other control.
                        if ((!Opcije.serija && !Dodatak.spektar()) || aControl != txtSerija) {
			
			if (aControl == txtBoja)
				return true;
			
			// A boja with no name shown counts as an invalid code. An empty boja is null and
			// passes.
			if (this.boja != null && txtBojaNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu boju!");
				SwingUtil.setFocusTo(txtBoja, true);
				return false;
			}
			
			if (aControl == txtVrprom)
				return true;
			
			if (vrprom != null && txtVrpromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
				SwingUtil.setFocusTo(txtVrprom, true);
				return false;
			}
			
			if (aControl == txtDatumOd)
				return true;
			
			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}

			if (aControl == txtDatumDo)
				return true;

			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum do.");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return false;
			}
			// after is strict, so equal dates pass. For example, from 01.02 to 31.01 is rejected,
			// while 15.03 to 15.03 is accepted.
			if (datumOd.after(datumDo)) {
				SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return false;
			}
			
			// Shift bounds are checked only where the shift row exists. Both 0 passes, and then
			// printPressed adds no shift filter.
			if (Dodatak.dragstes()) {
				if (aControl == txtOpisOd)
					return true;
				
				if (aControl == txtOpisDo)
					return true;
				
				if (opisOd > opisDo) {
					SwingUtil.prikaziNeispravanUnos(this, "Šifra " + Nazivi.smjene(false) + " (DO) mora biti veća od šifre (OD) " + Nazivi.smjene(false) + '.');
					SwingUtil.setFocusTo(txtOpisOd, true);
					return false;
				}
			}
			
			if (aControl == txtPdvDN)
				return true;
		}
		
		// Reaching this point means success. The txtUsluga value is not validated; printPressed
		// ignores any value it does not handle.
		return true;
		} else {
			// Reached both when no skla row matches and when a C-marked warehouse is refused.
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
      return false;
		}

	}
	
	/**
	 * Stacks one input row per filter. The podgrupa, serija, velicina, boja and shift rows appear
	 * only under the options whose SQL uses them.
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
                if(Opcija.ukljuceno(Opcija.ICM)){
                    row = createFlowPane();
                        row.add(SwingUtil.createJLabel("Podgrupa:", 92));
                        row.add(txtPodgrupa);
                        row.add(txtPodgrupaNaziv);
                    panelpolja.add(row);
                    }
		// Under BUTIK alone, txtSerija is shown, but saEkrana reads it only in serija/spektar
		// mode, so it does not feed the serija filter.
		if(Opcije.serija || Dodatak.spektar() || Opcija.ukljuceno(Opcija.BUTIK)){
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
		
                if(Dodatak.dragstes()) {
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
		// The hint labels name U and A, but printPressed also filters on R and P.
		row.add(SwingUtil.createJLabel("Usluge:", 77));
		row.add(txtUsluga);
		row.add(SwingUtil.createJLabel("U-Usluge,", 42));
		row.add(SwingUtil.createJLabel("A-Artikli", 42));
		panelpolja.add(row);
		

		
		aContainer.add(panelpolja);
	}
	
	/**
	 * Lays out the totals in two rows: first the incoming and outgoing sums for quantity and
	 * value, then the printer button, the quantity balance and the value balance.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {                
        JPanel panelGlavni = createGridPane(2, 1);
        JPanel row = createFlowPane();
        // The blank labels act as spacers. printPressed toggles them so the totals line up whether
        // the quantity fields are shown or hidden.
        lblDvaReda = SwingUtil.createJLabel(" ", 320);
        row.add(lblDvaReda);
        row.add(txtSaldoKolUL);
        row.add(txtSaldoKolIZ);
        lblTriReda = SwingUtil.createJLabel(" ", 135);
        row.add(lblTriReda);
        lblCetiriReda = SwingUtil.createJLabel(" ", 675);
        row.add(lblCetiriReda);
        // The starting visibility matches the single-article layout. printPressed switches these
        // blank labels, and the two value labels, for each run.
        lblCetiriReda.setVisible(false);
        row.add(txtSaldoVredUL);
        row.add(txtSaldoVredIZ);
        panelGlavni.add(row);
        row = createFlowPane();
        // The printer action gets txtSifras as its control, the one field that unosIspravanDo
        // never blocks.
        row.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
        lblKol = SwingUtil.createJLabel("Kol:", 260, 14, Color.red);
        row.add(lblKol);
        row.add(txtSaldoKol);
        lblVredmali = SwingUtil.createJLabel(Nazivi.Vrijed(true), 245, 14, Color.red);
        row.add(lblVredmali);
        lblVredveliki = SwingUtil.createJLabel(Nazivi.Vrijed(true), 620, 14, Color.red);
        row.add(lblVredveliki);
        row.add(txtSaldoVred);
        // Only one value label shows at a time. The wider one takes the place of the hidden
        // quantity label and field when the range covers several articles.
        lblVredveliki.setVisible(false);
        panelGlavni.add(row); 
        aContainer.add(panelGlavni);
	}

}
