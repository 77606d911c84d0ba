package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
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
import java.util.Random;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Two tables come from the base frame: tblSpisak2 shows the article grid held in
 * pom_kartica_mreza, and tblSpisak1 the saved order lines held in pom_kartica. Most state lives in
 * fields so that validation, query building, cell editing and saving can share it across separate
 * callbacks.
 */
public class IzvjestajLagerNarudzba extends IzvjestajMrezaFrame{
	
	private static final long serialVersionUID = 6247611319750472914L;
	/**
	 * Shows the sum of the VRIJEDNOST column of the saved order lines; onShow sets it after each
	 * reload.
	 */
	private JTextField txtSaldoVrednost;

	/**
	 * Primary warehouse code. In the default mode it is a NumberDocument(3) field with name and
	 * type lookups. When opcija_mediagroup or opcija_im is on it is a 50-character text holding
	 * comma-separated codes.
	 */
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	/**
	 * Optional second warehouse, shown and read only in the default mode. Left empty, sifras2
	 * stays 0 and the grid keeps a single LAGER column.
	 */
	private JTextField txtSifras2;
	private JTextField txtSifrasNatpis2;
	private JTextField txtSifrasVrsta2;
	
	/**
	 * Group code range. Both ends write their looked-up name into the single txtGrupaNatpis, so it
	 * shows the name for whichever end lost focus last.
	 */
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;

	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;

	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;

	/**
	 * Producer or supplier code. The radioProizvodjac / radioDobavljac choice decides whether the
	 * query filters on N.SIFRAPRID or on N.UVOZNIKID.
	 */
	private JTextField txtKomitent_proizvodzac;
	private JTextField txtKomitent_proizvodzac_Natpis;

	/**
	 * Order document number. Together with the warehouse, and the year when several are kept, it
	 * keys the narudba rows.
	 */
	private JTextField txtDok;

	/**
	 * Row order within the leading K.SIFRA key, or within N.FAB_BROJ with opcija_medikofarm.
	 */
	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	/**
	 * Row source for the default-mode query: the warehouse's lager rows, its cenovnik rows, or
	 * every nomen article of the company.
	 */
	private JRadioButton radioLager;
	private JRadioButton radioCenovnik;
	private JRadioButton radioNomen; 
	/**
	 * Pick the code column shown: KAT_BROJ when radioKatBroj is selected, otherwise BAR_KOD.
	 * radioBez gives that column width 0.
	 */
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;
	private JRadioButton radioBez; 
	/**
	 * Decide whether K and the producer/supplier filter follow the article's SIFRAPRID or its
	 * UVOZNIKID.
	 */
	private JRadioButton radioProizvodjac;
	private JRadioButton radioDobavljac;
	/**
	 * When ticked and a partner is entered, an inner join keeps only articles that have a 'UL'
	 * movement from that partner in the warehouse.
	 */
	private JCheckBox checkPrethodneNabavke;
	/**
	 * These three fields and txtFab_broj are laid out only when opcija_medikofarm is on.
	 */
	private JTextField txtOznaka;
	private JTextField txtOznakaLekNelek;
	private JTextField txtZastupnickiProgram;
	/**
	 * Only 'D' or 'N', in any case, add an N.ZASTUPNICKI_PROGRAM condition to the default-mode
	 * query; any other text adds none.
	 */
	private String zastupnicki_program = "";
	/**
	 * N.OZNAKA filter. While it is null, neither the condition nor its parameter is added.
	 */
	private String oznaka = null;
	boolean opcija_medikofarm = false;

	/**
	 * Quantity of the cell being edited. onItemSelect loads it from the row, onItemInput rebuilds
	 * it from the keys, and onItemDeselect writes it back.
	 */
	private double narudzba = 0;
	/**
	 * Text typed so far into the current cell. While it is empty, the next digit starts a new
	 * number instead of appending.
	 */
	private String stara_narudzba = "";
	/**
	 * Set by a '.' key so that the next digit is appended as a decimal; cleared after that digit.
	 */
	private boolean tacka = false;

	/**
	 * Order date stored with each narudba row.
	 */
	private Date datum = null;
	private JTextField txtDatum;

	/**
	 * Sales period. IZLAZ sums the movement quantities whose DPO lies between datumOd and datumDo.
	 */
	private Date datumOd = null;
	private JTextField txtDatumOd;

	private Date datumDo = null;
	private JTextField txtDatumDo;

	/**
	 * Raw comma list from txtSifras in the multi-warehouse modes. printPressed splits it into
	 * sifreSkladista and resolves idSvihSkladistas, index for index.
	 */
	private String sifras1 = "";
	/**
	 * skla IDs in the same order as sifreSkladista, 0 for a code that is not found. Their count
	 * sets how many LAG columns the grid gets.
	 */
	private int idSvihSkladistas[];
	private String sifreSkladista[];
	/**
	 * Primary warehouse code as a number. It is 0 when the field is empty or not numeric, and it
	 * is set only in the default mode.
	 */
	private int sifras = 0;
	private int komitent = 0; 
	/**
	 * skla ID of the primary warehouse, resolved in unosIspravanDo, printPressed and
	 * configureTable. It keys the order rows and the grid query.
	 */
	private int sklaid = 0;
	/**
	 * PUMPA value of the primary warehouse. It is read only when DODATAKPOPREDUZECU is 335 and is
	 * passed to the report with the pump name.
	 */
	private int pumpa = 0; 
	private int sifras2 = 0;
	/**
	 * skla ID of the second warehouse, 0 when there is none. A non-zero value adds LAGER2 and
	 * moves NARUDZBA from column 9 to 10.
	 */
	private int sklaid2 = 0;
	/**
	 * ID of the partner from txtKomitent. It is saved into narudba.KOMTID and used by the
	 * previous-purchases join.
	 */
	private int komtid = 0;
	private int komitent_proizvodzac = 0;
	/**
	 * ID of the producer/supplier partner, used as the parameter for N.SIFRAPRID or N.UVOZNIKID.
	 */
	private int komtid_proizvodzac = 0;
	private int dok = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;
	/**
	 * Company year from Procedure.godina_preduzeca. It is added as a GODINA condition or parameter
	 * only when Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private String podgrupa;
	private JTextField txtFab_broj;
	/**
	 * Matched with LIKE exactly as typed, so any wildcard has to be part of the entry. Null drops
	 * the filter.
	 */
	private String fab_broj=null;
	/**
	 * Never laid out; it only serves as the target of the article browse used by the code column
	 * search in onItemSelect.
	 */
	private JTextField txtBar;
	/**
	 * Option flags taken from DODATAKPOPREDUZECU and MEDIKOFARM. They switch the layout, the
	 * columns and which query is built.
	 */
	private boolean opcija_city = false;
	private boolean opcija_mediagroup = false;
	private boolean opcija_im = false;
	private boolean opcija_dragstes = false;

	/////////////////PROMET
	CursorTableModel pom_kartica_mreza = new CursorTableModel();

	/**
	 * Reads the company year, puts fresh models into both tables and sets the option flags that
	 * the later callbacks use.
	 */
	public IzvjestajLagerNarudzba(Application aApp) {
		
		// The 2 asks the base frame for two tables.
		super(aApp, 2);//broj tabela:2
		setTitle("Izvještaj lagera narudžba");
		// With txtSifras as the control, unosIspravanDo returns true at its first check.
		unosIspravanDo(txtSifras);
		godina = Procedure.godina_preduzeca;
		
		// Both models start empty, so configureTable and configureTable1 skip their column setup
		// until a query fills them.
		pom_kartica_mreza = new CursorTableModel();
		pom_kartica = new CursorTableModel();
		
		///////////////////////////
		tblSpisak2.setModel(pom_kartica_mreza);
		tblSpisak1.setModel(pom_kartica);
		///////////////
		pack();
		// Field initializers of this class run only after super(...) returns, which resets these
		// flags to false. Reading the options again here sets the values that saEkrana, the
		// queries and configureTable see.
		opcija_mediagroup = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1088;
		opcija_im = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004;
		opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
		opcija_city = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
		opcija_city  =  Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;
		// opcija_dragstes is set only here. It adds the MINZAL and MAXZAL columns, which moves
		// LAGER to column 9.
		opcija_dragstes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335;
		}	
	/////////////////////////////////////////////////
	protected void initComponents(){
				// tblSpisak2 is created here with a DoubleEditor built on the pattern
				// #########0.##.
				tblSpisak2 = getTable(800, 350, new DoubleEditor("#########0.##"));

				// The widget choices below depend on these flags, so they are read here as well as
				// in the constructor.
				opcija_mediagroup = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 1088;
				opcija_im = Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 2004;
				opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
				opcija_city  =  Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401;

				// Default mode: a numeric code whose name and VRSTA_SKLADISTA are looked up in
				// SKLA. onItemSelect later uses the type field to name the price column.
				if (!opcija_mediagroup && !opcija_im) {
					txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
					txtSifras.addFocusListener(new ProveraUnosaListener(this));
					txtSifras.setDocument(new NumberDocument(3));
					txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
					txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
					txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
					txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
					txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
				} else {
							// Multi-warehouse mode: one wide text field for the comma list, with
							// no name lookup. txtSifrasNatpis and txtSifrasVrsta stay null, and
							// their uses are guarded by the mode check or by a null check.
							txtSifras = SwingUtil.createSelectAllTextField(380, true, 2);
							txtSifras.addFocusListener(new ProveraUnosaListener(this));
							txtSifras.setDocument(new StringDocument(50));
							txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
							}

				// The second-warehouse field is built in every mode but added to the form only in
				// the default mode.
				txtSifras2 = SwingUtil.createSelectAllTextField(35, true, 4);
				txtSifras2.addFocusListener(new ProveraUnosaListener(this));
				txtSifras2.setDocument(new NumberDocument(3));
				txtSifrasNatpis2 = SwingUtil.createReadOnlyTextField(355);
				txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasNatpis2, "SKLA", "SIFRA", "NAZIV"));
				txtSifras2.addKeyListener(KeyListeners.browseSkla(txtSifras2, application));
				txtSifrasVrsta2 = SwingUtil.createReadOnlyTextField(30);
				txtSifras2.addFocusListener(new NazivPoKljucuListener(txtSifras2, txtSifrasVrsta2, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
				txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, 4);
				txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
				txtGrupaOd.setDocument(new NumberDocument(6));
				txtGrupaNatpis = SwingUtil.createReadOnlyTextField(244);
				txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
				txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
				txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, 4);
				txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
				txtGrupaDo.setDocument(new NumberDocument(6));
				txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
				txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
				// The subgroup code is text, unlike the numeric group codes, and printPressed
				// resolves it to PODGRUPA.ID.
				txtPodgrupa = SwingUtil.createSelectAllTextField(50, true, 4);
				txtPodgrupa.setDocument(new StringDocument(6));
				txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
				txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(244);
				txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
				txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
				// Partner whose details head the report and whose ID goes into narudba.KOMTID.
				txtKomitent = SwingUtil.createSelectAllTextField(50, true, 4); //sifra komitenta
				txtKomitent.setDocument(new NumberDocument(6));
				txtKomitent.addFocusListener(new ProveraUnosaListener(this));
				txtKomitentNatpis = SwingUtil.createReadOnlyTextField(370);
				txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
				txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));
				txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(50, true, 4); //sifra proizvodjaca
				txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
				txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));
				txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(370);
				txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac, txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
				txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));
				// Leaving txtDok with a valid form above it fills in the first free DOK for the
				// warehouse; see unosIspravanDo.
				txtDok = SwingUtil.createSelectAllTextField(50, true, 4);
				txtDok.setDocument(new NumberDocument(6));
				txtDok.addFocusListener(new ProveraUnosaListener(this));
				// Order date and sales period; all three must be entered before a print.
				txtDatum = SwingUtil.createSelectAllTextField(67, true, 4);
				txtDatum.setDocument(new DateDocument());
				txtDatum.addFocusListener(new ProveraUnosaListener(this));
				txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
				txtDatumOd.setDocument(new DateDocument());
				txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
				txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
				txtDatumDo.setDocument(new DateDocument());
				txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
				txtZastupnickiProgram = SwingUtil.createSelectAllTextField(20,true);
				txtZastupnickiProgram.setDocument(new StringDocument(20));
				txtZastupnickiProgram.addFocusListener(new ProveraUnosaListener(this));
				
				txtOznakaLekNelek = SwingUtil.createSelectAllTextField(20,true);
				txtOznakaLekNelek.setDocument(new StringDocument(1));
				txtOznakaLekNelek.addFocusListener(new ProveraUnosaListener(this));
				
				txtOznaka = SwingUtil.createSelectAllTextField(20,true);
				txtOznaka.setDocument(new StringDocument(1));
				txtOznaka.addFocusListener(new ProveraUnosaListener(this));
				
				/////////////////////////////////////////////
				radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
				radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
				// radioSifra and radioLager start selected, so by default the grid reads lager
				// rows ordered by code.
				radioLager = SwingUtil.createJRadioButton("Po lageru", true);
				radioCenovnik = SwingUtil.createJRadioButton("Po " + Nazivi.cjenovniku(false), false);
				radioNomen = SwingUtil.createJRadioButton("Po artiklu", false);

				//////////////////////////////////////////////
				radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj",//katbr
						Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
				// Default code column: the catalog number when KATALOSKI_PRIKAZ is on, the bar
				// code when DODATAKPOPREDUZECU is 87, otherwise none. With 87, 'Bez koda' starts
				// off even when the catalog option is on.
				radioBarKod = SwingUtil.createJRadioButton("Bar kod",
						Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 87);
				radioBez = SwingUtil.createJRadioButton("Bez koda",
						(Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 87) ? false : !Opcija.ukljuceno(Opcija.KATALOSKI_PRIKAZ));
				// With DODATAKPOPREDUZECU at 87 the supplier filter is the default, otherwise the
				// producer filter.
				radioProizvodjac = SwingUtil.createJRadioButton("Proizvodjac",
						Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 87 ? false : true);
				radioDobavljac = SwingUtil.createJRadioButton("Dobavljac",
						Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 87 ? true : false);
				/////////////////////////////////////////////////////
				checkPrethodneNabavke = SwingUtil.createJCheckBox("Prethodne nabavke");
				// The frame itself is the checkbox's action listener.
				checkPrethodneNabavke.addActionListener(this);
				
				txtFab_broj = SwingUtil.createSelectAllTextField(60,  true);
				txtFab_broj.setDocument(new StringDocument(20));
				txtFab_broj.addFocusListener(new ProveraUnosaListener(this));
				
				// Read-only total field, red on white, shown in the saldo row.
				txtSaldoVrednost = SwingUtil.createReadOnlyTextField(150, 30, 22, 4, Color.red, Color.white);
				
				// Hidden bar code field; Opcije.serija only changes its width.
				txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, 4); 
				txtBar.setDocument(new StringDocument(16));
				
				// Binds the article browse with sklaid as it is now, still 0. Because the int is
				// passed by value, onItemSelect binds it again with the resolved warehouse.
				KeyListeners.poveziBrowseArtikal (txtBar,application,sklaid,godina, potvrda);
		
					}

	
	/**
	 * Builds the option area: sort radios, producer/supplier radios, row source radios (default
	 * mode only), code column radios and the previous-purchases checkbox.
	 */
	protected void layoutComponentsWest(Container aContainer) {
		JPanel borderPane = createBorderPane();
		JPanel borderPaneOpcije = createBorderPane();
		JPanel panelOpcije = createGridPane(0, 1);
		JPanel panelOpcije1 = createGridPane(0, 1);
	   
		// Each list is passed to createRadioGroupPane as its own pane.
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
		
		/////////////////////////////////////////////////////
		
		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioProizvodjac);
		nizOpcija.add(radioDobavljac);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 2, 1));
		
		// The row source is not offered in these modes, because they use the second query in
		// printPressed, which always reads from nomen.
		if(opcija_city || opcija_im|| opcija_mediagroup){
			borderPaneOpcije.add(panelOpcije, BorderLayout.NORTH);
		}else{
		
		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioLager);
		nizOpcija.add(radioCenovnik);
		nizOpcija.add(radioNomen);
		// In the default mode the source radios share panelOpcije1 with the code radios added
		// below.
		panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
		
		// Sort and producer radios go WEST here, and NORTH in the other modes.
		borderPaneOpcije.add(panelOpcije, BorderLayout.WEST);
	
		}		
		///////////////////////////////////////////////////////
		
		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioKatBroj); //katbr
		nizOpcija.add(radioBarKod);
		nizOpcija.add(radioBez);
		panelOpcije1.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1));
		
		borderPaneOpcije.add(panelOpcije1, BorderLayout.CENTER);
			////////////////////////
		JPanel row = createFlowPane();
		// The previous-purchases checkbox sits alone in the bottom row.
		row.add(checkPrethodneNabavke);
		
		borderPane.add(borderPaneOpcije, BorderLayout.NORTH);
		borderPane.add(row, BorderLayout.SOUTH);
		aContainer.add(borderPane);
			
    /////////////////////////////////////////////////////
}
	
	

	/**
	 * Adds one button, 'Nova narudžba', whose DoActionMreza is given the action name
	 * IzvNarudzbaPrava.
	 */
	protected void layoutComponentsEast(Container aContainer) {

		    JPanel panelDugmad = createGridPane(2,1);
			panelDugmad.add(createButton(new DoActionMreza(this, "Nova narudžba", "IzvNarudzbaPrava")));
			aContainer.add(panelDugmad);
      }
	
	//////////////////////////////////////////////////////////////////

	protected void layoutComponentsCenter(Container container) {
		// One flow row per filter line, stacked in a single-column grid.
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 107));
		
		// The default mode shows code, name and type for both warehouses; the multi-warehouse mode
		// shows only the comma list field.
		if (!opcija_mediagroup && !opcija_im) {
			red.add(txtSifras);
			red.add(txtSifrasNatpis);
			red.add(txtSifrasVrsta);
			panelPolja.add(red);

			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Skladište 2:", 107));
			red.add(txtSifras2);
			red.add(txtSifrasNatpis2);
			red.add(txtSifrasVrsta2);
		}else {
			red.add(txtSifras);
		}
		
		// Adds the second-warehouse row, or in multi mode the only warehouse row.
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa od:", 107));
		red.add(txtGrupaOd);
		red.add(SwingUtil.createJLabel("Do:", 36));
		red.add(txtGrupaDo);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra podgrupe:", 107));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 107));
		red.add(txtKomitent);
		red.add(txtKomitentNatpis);
		panelPolja.add(red);
		
				// Producer/supplier row; the radios in the west panel decide which of the two is
				// meant.
				red = createFlowPane();
				red.add(SwingUtil.createJLabel("Proizvođač/Dobav.:",107));
				red.add(txtKomitent_proizvodzac);
				red.add(txtKomitent_proizvodzac_Natpis);
				panelPolja.add(red);

		// Document number, order date and sales period share one row.
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dok:", 107));
		red.add(txtDok);
		red.add(SwingUtil.createJLabel("Datum:", 50));
		red.add(txtDatum);
		red.add(SwingUtil.createJLabel("Prodaja od:", 107));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 30));
		red.add(txtDatumDo);
		panelPolja.add(red);
		// The extra filter fields appear only with opcija_medikofarm, matching saEkrana, which
		// reads them only then.
		if(opcija_medikofarm){
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Zast. prog.:",60));
			red.add(txtZastupnickiProgram);
			red.add(SwingUtil.createJLabel("Oznaka (D/U) :",83));
			red.add(txtOznaka);
			red.add(SwingUtil.createJLabel("Lijek/Nelijek :",100));
			red.add(txtOznakaLekNelek);
			red.add(SwingUtil.createJLabel("Fabrika :",60));
			red.add(txtFab_broj);
			panelPolja.add(red);
		}
		
		container.add(panelPolja);
	}


	///////////////////////////////////////////////////////////////
	
	protected void layoutComponentsSaldo(Container container) {
		//Dugmad
		JPanel red = createFlowPane();
		// Print button on the left; the total to its right is filled in by onShow.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		red.add(SwingUtil.createJLabel("Ukupno:", 750,18,Color.red ));
		red.add(txtSaldoVrednost);
		container.add(red);
		
	}

	
	///////////////////////////////////////////////////////////
	public void saEkrana(){
		// Copies every field into the working variables. Numbers that are empty or not numeric
		// become 0.
		if (!opcija_mediagroup && !opcija_im) {
			sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
	
		}else{
			// Multi-warehouse mode keeps the raw comma list and leaves sifras unchanged.
			sifras1 = txtSifras.getText().trim();
		}
		
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		// Only the producer code is read here; unosIspravanDo resolves its ID.
		komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(), 0);
		
		// unosIspravanDo checks the three dates for null.
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
        podgrupa = txtPodgrupa.getText().trim();
        // Read only with opcija_medikofarm. Empty oznaka and fab_broj become null, so printPressed
        // adds neither their condition nor their parameter.
        if(opcija_medikofarm ) oznaka = TextUtil.nullIfEmpty(txtOznaka.getText().trim()); 
        if(opcija_medikofarm ) zastupnicki_program = txtZastupnickiProgram.getText().trim();
        if(opcija_medikofarm ) fab_broj = TextUtil.nullIfEmpty(txtFab_broj.getText().trim());
	}


	////////////////////////////////////////////////
	@Override
	protected void configureTable() {
		// A model with no columns, as before the first print, skips all setup but still reaches
		// super.configureTable.
		if (pom_kartica_mreza.getColumnCount() == 0) {
		} else {
			
		tblSpisak2.setModel(pom_kartica_mreza);
		
		tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
		// Column sorting is switched on only when there is more than one row.
		tblSpisak2.setAutoCreateRowSorter(pom_kartica_mreza.getRowCount() > 1);
		
		//Postavljanje bojenja kolona u ovisnosti od broja skladista
		if(opcija_mediagroup || opcija_im){
			// Multi-warehouse mode: columns 7 onward are the LAG columns, one per listed
			// warehouse. Each gets a StatusColumnCellRenderer with a color drawn at random, each
			// channel from 0 to 229.
			for(int i=0; i < idSvihSkladistas.length; i++){
				if(i%2 == 0){ 
					tblSpisak2.getColumnModel().getColumn(7+i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230),new Random().nextInt(230), new Random().nextInt(230))));
				}else{
					tblSpisak2.getColumnModel().getColumn(7 + i).setCellRenderer(new StatusColumnCellRenderer(new Color(new Random().nextInt(230),new Random().nextInt(230), new Random().nextInt(230))));
				}
			}
		}else{
			// Only the two-warehouse layout colors its stock columns, red for the first warehouse
			// and orange for the second.
			if (sklaid2 == 0) {
			} else {
				// In the two-warehouse layout, 7 is LAGER and 8 is LAGER2, or two further on when
				// MINZAL and MAXZAL come before them.
				tblSpisak2.getColumnModel().getColumn(opcija_dragstes ? 9 : 7).setCellRenderer(new StatusColumnCellRenderer(Color.RED));
				tblSpisak2.getColumnModel().getColumn(opcija_dragstes ? 10 : 8).setCellRenderer(new StatusColumnCellRenderer(new Color(228, 159, 31)));
			}
		}
		
		CursorTableModel rs; 
		String cenaw = "CENA";
		//1.sifra predpred
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Resolves sklaid again and reads the warehouse type; in multi mode the first listed code
		// is used. sifreSkladista already exists here because printPressed sets it before any
		// query fills the model.
		dodajUslov("SIFRA", !opcija_mediagroup && !opcija_im ? sifras: sifreSkladista[0]);
		rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// The type picks the price column name: V and W give the VEL. prefix, M gives MAL., Q
		// gives MAL. with 2 appended, P gives PROS., and anything else keeps CENA. The dot becomes
		// an underscore to match the SQL alias, so this chain must stay in step with the one in
		// printPressed.
		String vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
		//cena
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
			cenaw = "MAL." + Nazivi.CIJENA(false)+2;
		}

		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS." + Nazivi.CIJENA(false);
		}

		// Both column lists set the same columns apart from MINZAL and MAXZAL, so they are kept in
		// step.
		if(opcija_dragstes){
		SwingUtil.setColumn(tblSpisak2, "RBR", 40, 55, 65);
		SwingUtil.setColumn(tblSpisak2, "SIFRA", 60, 75, 85);
		// KAT_BROJ or BAR_KOD matches the alias the query chose from radioKatBroj; radioBez gives
		// it width 0.
		SwingUtil.setColumn(tblSpisak2, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 
				radioBez.isSelected() ? 0 : 60, 
				radioBez.isSelected() ? 0 : 100,
				radioBez.isSelected() ? 0 : 500);
		SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 500, 900);
		SwingUtil.setColumn(tblSpisak2, "JM", 30, 45, 60);
		//cena 
		SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 70, 90, 110);
		SwingUtil.setColumn(tblSpisak2, "IZLAZ", 60, 80, 130);
		SwingUtil.setColumn(tblSpisak2, "MINZAL", 40, 60, 130);
		SwingUtil.setColumn(tblSpisak2, "MAXZAL", 40, 60, 130);
		//narudzba
		SwingUtil.setColumn(tblSpisak2, "NARUDZBA", 60, 80, 150); //min,pref,max sirina
		//komt
		SwingUtil.setColumn(tblSpisak2, "SIFRAK", 0, 0, 0);
		// Widths 0, 0, 0 hide a column from view while its data stays in the model; upis, for one,
		// reads NABCENA from the hidden column.
		SwingUtil.setColumn(tblSpisak2, "KOMT_NAZ", 0, 0, 0);
		//katbr
		SwingUtil.setColumn(tblSpisak2, "KATBROJ", 0, 0, 0);
		
		SwingUtil.setColumn(tblSpisak2, "LAGCENA", 0, 0, 0);
		//komt
		SwingUtil.setColumn(tblSpisak2, "ADRESA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "MATICNI", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "IDENTBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "PDVBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "ZIRORAC", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "OBVEZNIK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "MESTO", 0, 0, 0);
		 
		SwingUtil.setColumn(tblSpisak2, "SIFRAS", 0, 0, 0);
		
		SwingUtil.setColumn(tblSpisak2, "NABCENA", 0, 0, 0);
			
		// FAB_BROJ is hidden in the opcija_city and multi-warehouse modes and shown otherwise.
		if(opcija_city || opcija_im|| opcija_mediagroup){
		SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 0, 0, 0);
		}else SwingUtil.setColumn(tblSpisak2, "FAB_BROJ",30, 60, 90);

		if(opcija_mediagroup || opcija_im){
			for(int i=0; i < idSvihSkladistas.length; i++){
		    	if(opcija_mediagroup || opcija_im){
		    	// Each LAG column is found and titled by the same text, 'LAG' plus the code as it
		    	// stands in the list, which is the name kolonaLagera quotes in the query.
		    	SwingUtil.setColumn(tblSpisak2, "LAG" + sifreSkladista[i], 
		        			"LAG" + sifreSkladista[i], 10, 60, 100);
		    	}
		    }
		}else{
			if (sklaid2 == 0) {
				SwingUtil.setColumn(tblSpisak2, "LAGER", 80, 105, 125);
			} else {
				// With two warehouses, LAGER and LAGER2 are retitled as LAG plus each warehouse
				// code; codes 1 and 5 give LAG1 and LAG5.
				SwingUtil.setColumn(tblSpisak2, "LAGER", "LAG" + sifras, 60, 75, 100);
				SwingUtil.setColumn(tblSpisak2, "LAGER2", "LAG" + sifras2, 60, 80, 100);
			}
		}		
		
		
		}else{
		SwingUtil.setColumn(tblSpisak2, "RBR", 40, 55, 65);
		SwingUtil.setColumn(tblSpisak2, "SIFRA", 60, 75, 85);
		SwingUtil.setColumn(tblSpisak2, radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD", 
				radioBez.isSelected() ? 0 : 60, 
				radioBez.isSelected() ? 0 : 100,
				radioBez.isSelected() ? 0 : 500);
		SwingUtil.setColumn(tblSpisak2, "NAZIV", 100, 500, 900);
		SwingUtil.setColumn(tblSpisak2, "JM", 30, 45, 60);
		//cena 
		SwingUtil.setColumn(tblSpisak2, cenaw.replace(".", "_"), 70, 90, 110);
		SwingUtil.setColumn(tblSpisak2, "IZLAZ", 60, 80, 130);
		//narudzba
		SwingUtil.setColumn(tblSpisak2, "NARUDZBA", 60, 80, 150); //min,pref,max sirina
		//komt
		SwingUtil.setColumn(tblSpisak2, "SIFRAK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "KOMT_NAZ", 0, 0, 0);
		//katbr
		SwingUtil.setColumn(tblSpisak2, "KATBROJ", 0, 0, 0);
		
		SwingUtil.setColumn(tblSpisak2, "LAGCENA", 0, 0, 0);
		//komt
		SwingUtil.setColumn(tblSpisak2, "ADRESA", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "MATICNI", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "IDENTBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "PDVBROJ", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "ZIRORAC", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "OBVEZNIK", 0, 0, 0);
		SwingUtil.setColumn(tblSpisak2, "MESTO", 0, 0, 0);
		 
		SwingUtil.setColumn(tblSpisak2, "SIFRAS", 0, 0, 0);
		
		SwingUtil.setColumn(tblSpisak2, "NABCENA", 0, 0, 0);
			
		if(opcija_city || opcija_im || opcija_mediagroup){
		SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 0, 0, 0);
		}else SwingUtil.setColumn(tblSpisak2, "FAB_BROJ", 30, 60, 90);
		

		if(opcija_mediagroup || opcija_im){
			for(int i=0; i < idSvihSkladistas.length; i++){
		    	if(opcija_mediagroup || opcija_im){
		    	SwingUtil.setColumn(tblSpisak2, "LAG" + sifreSkladista[i], 
		        			"LAG" + sifreSkladista[i], 10, 60, 100);
		    	}
		    }
		}else{
			if (sklaid2 == 0) {
				SwingUtil.setColumn(tblSpisak2, "LAGER", 80, 105, 125);
			} else {
				SwingUtil.setColumn(tblSpisak2, "LAGER", "LAG" + sifras, 60, 75, 100);
				SwingUtil.setColumn(tblSpisak2, "LAGER2", "LAG" + sifras2, 60, 80, 100);
			}
		}
		}
	   }

		// Runs in every case, including the empty-model path.
		super.configureTable();
	}
	
	////////////////NARUDZBA//////////////////////
	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
	// Converts to the model row because the view may be sorted. The cell's current quantity
	// becomes the value onItemDeselect writes back if no key is typed.
	int red=tblSpisak2.convertRowIndexToModel(aRow);
	narudzba = pom_kartica_mreza.getDoubleAtCol(red  , "NARUDZBA");
	
	//Bar kod
	if(aEditMode){
		// In edit mode, column 1 (SIFRA) searches by article: after the browse, txtBar holds the
		// chosen article code.
		if(aColumn == 1){
			// Resetting txtBar to 0 means a browse that sets nothing leaves 0, which skips the
			// search of the grid.
			txtBar.setText("0");
			// Bound again here so the browse uses the current sklaid rather than the 0 it got in
			// initComponents.
			KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid, godina, potvrda);
			BrowseListener.odreagujZa(txtBar);
			int pom_artikal = NumberUtil.strToIntDef(txtBar.getText().trim(), 0);
			if(pom_artikal != 0){
				// An article already in the grid is only scrolled to, with its NARUDZBA cell
				// selected: column 9, or 10 with LAGER2.
				for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
					if(pom_artikal == pom_kartica_mreza.getIntAtCol(i, "SIFRA")){
						makeRowVisible(tblSpisak2, i);
						tblSpisak2.changeSelection(i, sklaid2 == 0 ? 9 : 10, false, false);
						return;
					}
				}
			}
			
	    	String cenaw = "CENA";
	    	String opcCena = "";
	    	// The price column name comes from the type shown in txtSifrasVrsta, using the same
	    	// letters as configureTable. The field is null in multi mode, which leaves CENA.
	    	String vrsta_skladista = (txtSifrasVrsta != null ? txtSifrasVrsta.getText().trim() : "");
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
				cenaw = "MAL." + Nazivi.CIJENA(false)+2;
			}

			if (vrsta_skladista.equalsIgnoreCase("P")) {
				cenaw = "PROS." + Nazivi.CIJENA(false);
			}
			// Here both the price column and LAGCENA come straight from the joined cenovnik row.
			opcCena = "C.PRODCENA";
			
			// Order matches the markers: the second warehouse and its GODINA for LAGER2 when one
			// is shown, the two IZLAZ dates, NAR.DOK, L.SKLAID, GODINA when several years are
			// kept, then N.SIFRA.
			ArrayList<Object> params = new ArrayList<Object>();
			
			if(sklaid2 != 0){
				params.add(sklaid2);
				if(Opcije.viseGodina) params.add(godina);
			}
			params.add(datumOd);
			params.add(datumDo);
			params.add(dok);
			params.add(new Integer(sklaid));
			   if( Opcije.viseGodina)params.add(godina);
		    params.add(pom_artikal);
			// The select list follows the default grid query's column order, so the single-article
			// row can be inserted into pom_kartica_mreza.
			String sql = 
		        "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA," 
			 +(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
		        + "T.NAZIV,T.FAB_BROJ,T.JM,T." + cenaw.replace(".", "_") +","
		        + "T.LAGER," + (sklaid2 != 0 ? "T.LAGER2," : "") + "T.IZLAZ,T.NARUDZBA,"
		        + "T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
		        + "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"
		        + " FROM (SELECT @b:=0)b, ";
			// When no order row exists, NARUDZBA falls back to L.KOLUL - L.KOLUL, which is zero.
			// PROIZVOD 'U' articles are left out.
			sql += "(SELECT DISTINCT N.SIFRA,"
			 +(radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,")
		        + "N.NAZIV,N.FAB_BROJ," 
		        + "((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI," 
		        + "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS,"
		        + "N.JM,(L.KOLUL - L.KOLIZ)LAGER,"
		        + (sklaid2 != 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ?"
		        + (Opcije.viseGodina ? " AND L2.GODINA=?" : "") + " AND L2.NOMENID = N.ID) AS LAGER2, " : "")
		        + "(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID and VRPROM IN('IZ','GR') and DPO BETWEEN ? and ?))  IZLAZ,"
		        + "coalesce(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))NARUDZBA," + " " + opcCena + " " + cenaw.replace(".", "_") +","
		        + " (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,C.NABCENA," + opcCena + " LAGCENA"
		        + " FROM lager AS L" 
		        + " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID "
		        + (radioProizvodjac.isSelected() ? " LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " : " LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ")
		        + " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
		        + " LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID  and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "
		        + " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
		        + " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
		        + " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID "
		        + ( Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
		        + "  AND L.NOMENID = C.NOMENID "
		        + " WHERE L.SKLAID = ? "
		        + ( Opcije.viseGodina ? " AND L.GODINA=? " : "")
		        + " AND N.SIFRA=? "
		        + " AND N.PROIZVOD <> 'U' "
		        + ")T";
			
			// The array holds the NARUDZBA column index: 9 with one stock column, 10 with LAGER2.
			CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql,params, new Integer[]{sklaid2 != 0 ? 10 : 9});
			if(!pom_kartica_artikal.isEmpty()){
				// The found row goes right below the selected one, and then every RBR is
				// renumbered 1 to n in model order.
				pom_kartica_mreza.insertRow(red + 1, pom_kartica_artikal.getRow(0));
				//numerisanje
				for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
					pom_kartica_mreza.setValueAt(i + 1, i, "RBR");
				}
				// configureTable reapplies widths and renderers to the grown model.
				configureTable();
				makeRowVisible(tblSpisak2, aRow + 1);
				// Selects the NARUDZBA cell of the row just below the clicked one.
				tblSpisak2.changeSelection(aRow + 1, sklaid2 == 0 ? 9 : 10, false, false);
			}
		}else{
			// In edit mode (double click or Enter) any other column opens the article card. In list
			// mode the first listed code is parsed, giving 0 when it is not numeric. The article
			// code is passed twice.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, (!opcija_im && !opcija_mediagroup ? sifras: 
				NumberUtil.strToIntDef(sifreSkladista[0],0)), godina, pom_kartica_mreza.getIntAtCol(red, "SIFRA"),pom_kartica_mreza.getIntAtCol(red, "SIFRA"));
			application.showFrame(form);
		}
	}
	
	}
	
	/////////////////////////NARUDZBA/////////////////////////
	public void onItemDeselect(int row, int column, boolean editMode) {
		// Saves the edited cell when the selection leaves it. The quantity in narudzba goes into
		// the model's NARUDZBA, upis stores or deletes the narudba row, and clearing
		// stara_narudzba makes typing in the next cell start afresh. The SystemOut lines only
		// trace values.
		SystemOut.println("arow11:-------" + row);
		row = tblSpisak2.convertRowIndexToModel(row);
		SystemOut.println("convertRowIndexToModel:-------" + row);
		SystemOut.println("narudzba:--------" + narudzba);
		// Runs even when nothing was typed; narudzba then still holds the value read by
		// onItemSelect.
		pom_kartica_mreza.setValueAt(narudzba, row, "NARUDZBA");
		upis(row);
		stara_narudzba = "";
		SystemOut.println("arow11:++++" + row);
		SystemOut.println("narudzba----:" + narudzba);
	}
	
	//////////////////////////NARUDZBA///////////////////////
	public void onItemInput(int arow, int column, char znak) {
	// Builds the order quantity one key at a time. A digit on empty text starts a new number,
	// later digits append, and a digit after '.' is appended as a decimal. Keys 1, 2, '.', 5 give
	// stara_narudzba 1, 12, 12, 12.5, and narudzba follows each step.
	boolean predznak = false;		
	double sStanje;
	// The model row is only logged here.
	arow = tblSpisak2.convertRowIndexToModel(arow);
	// True once a number has been started in this cell.
	boolean nastavikucanje = (stara_narudzba.length() > 0);
	SystemOut.println("arow11:---1121----" + arow);
	SystemOut.println("stara_narudzba:---1121----" + stara_narudzba);
	
	///////////////////////////////////////////////
	sStanje = NumberUtil.strToDoubleDef(!(stara_narudzba.length() > 0) ? (!("" + znak).equals("-") && !("" + znak).equals("+") 
			? "" + stara_narudzba + znak
					: ("" + znak).equals("-") ? "" + znak + stara_narudzba : stara_narudzba.substring(stara_narudzba.indexOf("-")+1))
	      : "" + znak, -1);
	
	// A '.' only sets tacka; the update below skips it, so the dot enters the text together with
	// the next digit.
	if (("" + znak).equals(".")) {
		tacka = true;
	}
	
	// A '+' or '-' sets predznak for this call only.
	if (("" + znak).equals("+") || ("" + znak).equals("-")) {
		predznak = true;
	}

	// sStanje stays at the default -1 when its text does not parse. Once a number has been started
	// it parses the key alone, so this test lets only numeric keys change the value.
	if (sStanje != -1 && !("" + znak).equals(".")) {
	if (!nastavikucanje) {
		stara_narudzba = "" + sStanje;
		stara_narudzba = "" + znak;
		// The cell starts over from the typed digit, dropping the value loaded by onItemSelect: a
		// cell holding 7 and the key 3 give 3.
		narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0);
		nastavikucanje = false;
		} else {
			// Appends to the text, with a '.' first when tacka is set, and parses it again; tacka
			// and predznak are then cleared.
			stara_narudzba = predznak ? "" + (int) (sStanje) : stara_narudzba + (tacka ? ("." + znak) : znak);
			narudzba = NumberUtil.strToDoubleDef(stara_narudzba, 0);
			tacka = false;
			predznak = false;
		}
	SystemOut.println("arow11:---11----" + arow);
	SystemOut.println("stara_narudzba:---11----" + stara_narudzba);
	}
	}
	
	//////////////////////////NARUDZBA/////////////////////////////
	public boolean upis(int arow){
		
	// A non-zero quantity is stored; a zero quantity deletes the order row with the same key.
	if((pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA") != 0)){
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
		// findCol reads nomen.ID for the article code under the conditions set just above; nomenid
		// is 0 when the code is not found.
		CursorTableModel rs = findCol("nomen", "ID");
		int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Key of the narudba row: the year when several are kept, then warehouse, document and
		// article.
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("SKLAID", sklaid);
		
		dodajUslov("DOK", dok);
		dodajUslov("NOMENID", nomenid);
		// KOMTID, DATUM, NARUDZBA and CENA are the values written. CENA comes from the grid's
		// hidden NABCENA column.
		dodajUpis("KOMTID", komtid);
		// A missing order date is stored as a fixed fallback date.
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("NARUDZBA", pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA"));
		dodajUpis("CENA", pom_kartica_mreza.getDoubleAtCol(arow, "NABCENA"));
		insertTab("narudba");
	}else{
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));
		CursorTableModel rs = findCol("nomen", "ID");
		int nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(Opcije.viseGodina) dodajUslov("GODINA", godina);
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		dodajUslov("NOMENID", nomenid);
		// The delete uses the same key as the insert.
		deleteTab("narudba");
	}
		
	// Reloads the saved lines and the total after every change.
	onShow();
		return true;
	}
	

	////////////////////////////////////////////////////////////////

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Stops at the first invalid field. unosIspravanDo also resolves sklaid, komtid and
		// komtid_proizvodzac, which are used below.
		if (!unosIspravanDo(aControl)){
			return;
		}
		CursorTableModel rs_vezno = null;
		// The order is set again just below from radioSifra and radioNaziv; the name order adds
		// the code as a tie-break.
		String orderBy = radioNaziv.isSelected() ? " N.NAZIV,N.SIFRA" : " N.SIFRA";
		String cenaw = "CENA";
		String opcCena = "";
		
		//Promjena orderBy
        if (radioNaziv.isSelected()) {
            orderBy = " N.NAZIV,N.SIFRA";
        }
        if (radioSifra.isSelected()) {
            orderBy = " N.SIFRA ";
        }
		CursorTableModel rs;
		// Logo file name from the LOGO_NA_PORESKOJ_FAKTURI option, with 'logo' given as the
		// fallback.
		String opcija_logoFile = Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI, "logo");
		// SKLADISTE:
		if(opcija_im || opcija_mediagroup){
			/////////Skladiste
			sifreSkladista = sifras1.split(",");
			// One ID per listed code at the same index; a code that is not found gives 0.
			this.idSvihSkladistas = new int[sifreSkladista.length];
			for(int i=0; i < sifreSkladista.length; i++){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA", sifreSkladista[i].trim());
				CursorTableModel roba= findCol("skla", "ID");
				// This local sklaid hides the field, which is set further down.
				int sklaid = !roba.isEmpty() ? roba.getIntAtCol("ID") : 0;
				idSvihSkladistas[i] = sklaid;
			}
			/////////
		}else{
			// SKLADISTE 2:
			// 1.skla id settings
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			// sklaid2 is 0 when no skla row matches the second code, which selects the
			// one-warehouse layout.
			dodajUslov("SIFRA", sifras2);
			rs = readTab("skla");
			sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		}
		
		// 1.sifra predpred
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Primary warehouse row; its fields feed sklaid, the price column and the report header.
		dodajUslov("SIFRA", !opcija_im && !opcija_mediagroup? sifras: sifreSkladista[0]);
		rs = readTab("skla");
		// result keeps the report's warehouse fields at 0 or empty text when the warehouse is
		// missing.
		boolean result = !rs.isEmpty();

		String vrsta_skladista = (!rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "");
		//2.sklaid setting
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335){
					pumpa = !rs.isEmpty() ? rs.getIntAtCol("PUMPA") : 0;
		}
		
        // Finds the warehouse whose VEZNOID points at this one. When it exists, movements of this
        // warehouse with VRPROM 'PI' and PRSID equal to its ID also count into IZLAZ; without it,
        // the default query counts 'TI' instead.
        dodajUslov("VEZNOID", sklaid);
        rs_vezno = findCol("skla", "ID");
        int sklaid_veznog_skladista = !rs_vezno.isEmpty() ? rs_vezno.getIntAtCol("ID") : 0;
                // In the opcija_city mode, warehouse code 2 uses ID 1 as its linked warehouse.
                if(opcija_city){if(sifras == 2 ) sklaid_veznog_skladista = 1;}
        
		// SIFRAP is added only when Opcije.podgrupapred is on. podgrupaid 0 drops the subgroup
		// filter and its parameter.
		if(Opcije.podgrupapred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", podgrupa);
		CursorTableModel rs2 = readTab("podgrupa");
		int podgrupaid = (!rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0);
		
		/////////////cena 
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
			cenaw = "MAL." + Nazivi.CIJENA(false)+2;
		}
		if (vrsta_skladista.equalsIgnoreCase("P")) {
			cenaw = "PROS." + Nazivi.CIJENA(false);
		}
		// The default query takes the price from the joined cenovnik row C. The other query has no
		// such join, so it uses a correlated subquery whose SKLAID marker receives sklaid.
		opcCena = (!opcija_city && !opcija_im && !opcija_mediagroup ? "C.PRODCENA" : "(SELECT C.PRODCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID)");
		//komt
		if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		// Partner row for the report header; each detail falls back to empty text or 0 when no row
		// is found.
		dodajUslov("SIFRA", komitent);
		CursorTableModel komt = readTab("komt");
		komtid = !komt.isEmpty() ? komt.getIntAtCol("ID") : 0;
		String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA") : "";
		String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV") : "";
		String identbroj = !komt.isEmpty() ? komt.getStringAtCol("IDENTBROJ") : "";
		String maticni = !komt.isEmpty() ? komt.getStringAtCol("MATICNI") : "";
		String pdvbroj = !komt.isEmpty() ? komt.getStringAtCol("PDVBROJ") : "";	
		
		// MJESTO
		int mjesto =  !komt.isEmpty() ? komt.getIntAtCol("MESTO") : 0;
		// Place of the partner, looked up by its SIFRA.
		dodajUslov("SIFRA",mjesto );
		CursorTableModel mesto = readTab("mesto");

		int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA") : 0;
		String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV") : "";
		
		
		
		//=======================
		//parametri za izvjestaj
		//=======================
		paramsMap = new HashMap<String, Object>();
		// Report parameters: company and warehouse header, partner details and place, price column
		// name, document number, logo and bar code option.
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("sifra_skladista",  result ?  rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ?  rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("mjesto_skladista",  result ? rs.getStringAtCol("MJESTO") : "");
		paramsMap.put("adresa_skladista",  result ? rs.getStringAtCol("ADRESA") : "");
		paramsMap.put("identbroj_skladista",  result ? rs.getStringAtCol("IDENTBROJ") : "");
	    paramsMap.put("telefon_skladista",  result ?rs.getStringAtCol("TEL") : "");
		paramsMap.put("adresa", adresa);
		paramsMap.put("naziv_komt", naziv_komt);
		paramsMap.put("identbroj", identbroj);
		paramsMap.put("maticni", maticni );
		paramsMap.put("pdvbroj", pdvbroj);
		paramsMap.put("mjesto_sifra", mjesto_sifra); 
		paramsMap.put("mj_naziv", mj_naziv);
		paramsMap.put("komitent", komitent);
		paramsMap.put("cenaw", cenaw);
		paramsMap.put("rpt_dok", dok);
		// Logo path: Opcije.staragod with forward slashes turned into backslashes, then gif\ and
		// the option's name with .gif appended.
		paramsMap.put("logo",  new String(Opcije.staragod.replace('/','\\') + "gif\\" + opcija_logoFile + ".gif"));
		paramsMap.put("PRIKAZ_BARKOD", radioBarKod.isSelected());
		// The pump name is added only with the same option value that set pumpa.
		if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 335){
								dodajUslov("SIFRA",pumpa);
								CursorTableModel pumpaCtm = readTab("pumpa");
								String pumpaNaziv = !pumpaCtm.isEmpty() ? pumpaCtm.getStringAtCol("NAZIV") : "";
								paramsMap.put("pumpaNaziv", pumpaNaziv);
								paramsMap.put("pumpa",  pumpa);
		}
	
		// Partner code handed to the base frame for printing.
		komtZaStampu = komitent;
		//===================
		//kreiranje podataka
		//===================
		
		String sql = "";
		// Default-query parameters in marker order: LAGER2 warehouse and year, linked warehouse,
		// the two IZLAZ dates, NAR.GODINA, NAR.DOK, the previous-purchases partner, the WHERE
		// value, L.GODINA, and then the optional filters. Every add below is guarded by the same
		// test that adds its marker.
		ArrayList<Object> params = new ArrayList<Object>();
		
		if(sklaid2 != 0){
			params.add(sklaid2);
		}
		
		if(Opcije.viseGodina && sklaid2 != 0){
			params.add(godina);
		}
		
		if(sklaid_veznog_skladista != 0){
			params.add(sklaid_veznog_skladista);
		}
        params.add(datumOd);
        params.add(datumDo);
     
        if(Opcije.viseGodina){
        	 params.add(godina);
           }
        
        params.add(dok);
        
        if(checkPrethodneNabavke.isSelected() && komitent != 0){
        	params.add(komtid);
           }
        
        // The WHERE value is the company code for the article source, and sklaid for both the
        // lager and the cenovnik sources.
        if(radioNomen.isSelected()){ //Po artiklu
        	 params.add(Procedure.sifra_preduzeca);           
            }else{
        	 params.add(new Integer(sklaid)); 
        }
    
        if(Opcije.viseGodina){
        	 params.add(godina);
           }
        //////////////////////////////////////////    
		
		if(grupaDo != 0){
			// A group range applies only when its upper end is non-zero; 12 to 15 lists groups 12,
			// 13, 14 and 15.
			params.add(new Integer(grupaOd));
			params.add(new Integer(grupaDo));
		}
		
		if(podgrupaid != 0){
			params.add(podgrupaid);
		}
		
		// One parameter serves whichever of the SIFRAPRID or UVOZNIKID conditions the radios
		// chose.
		if(komitent_proizvodzac != 0){
			params.add(komtid_proizvodzac);
		}
		//Opcija oznaka(D/U)
		if(oznaka != null){
			       params.add( oznaka);
		}
		if(fab_broj!= null){
		       params.add( fab_broj);
		}
		
        
		// Default query, used outside the opcija_city and multi-warehouse modes. The inner select
		// T gathers one DISTINCT row per article from the chosen source, and the outer select
		// numbers the rows through the user variable @b, which the joined (SELECT @b:=0) resets.
		if(!opcija_city && !opcija_im && !opcija_mediagroup ){
		    sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"

				+(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
				+ "T.NAZIV,T.FAB_BROJ,T.JM,T." + cenaw.replace(".", "_")+","
				+ (opcija_dragstes ? "T.MINZAL, T.MAXZAL," : "")
				+ "T.LAGER, "
				+ (sklaid2 != 0 ? "T.LAGER2," : "")
				+ "T.IZLAZ,T.NARUDZBA,"
				+ "T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
				+ "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"
				+ " FROM (SELECT @b:=0)b, ";
		// NARUDZBA falls back to a zero built from L or from C, whichever the source join
		// provides. With the article source, the price list join puts sklaid into the text rather
		// than a marker.
		sql += "(SELECT DISTINCT N.SIFRA,"
            
				+(radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,")
				+ "N.NAZIV,N.FAB_BROJ,"				
				+ "((IF(KO.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI," 
				+ "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS,"
				+ "N.JM,(L.KOLUL - L.KOLIZ)LAGER,"
				+ (opcija_dragstes ? "C.MINZAL, C.MAXZAL,": "")
				+ (sklaid2 != 0 ? 
				  " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ?" 
				+ (Opcije.viseGodina ? " AND L2.GODINA=?" : "")  + " AND L2.NOMENID = N.ID) AS LAGER2, " : "")
				+ "(select sum(kol) from promets where nomenid=L.nomenid and prometid in (select id from promet where sklaid=L.SKLAID " 
				+" and "
				+(sklaid_veznog_skladista != 0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR', 'TI') ") 
				+" and DPO BETWEEN ? and ?))  IZLAZ," 
				+ "coalesce(NAR.NARUDZBA,COALESCE((L.KOLUL - L.KOLUL),(C.PRODCENA-C.PRODCENA)))NARUDZBA,"
				+ " " + opcCena + " " + cenaw.replace(".", "_") + ","
				+ " (KO.SIFRA)SIFRAK,COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,C.NABCENA," + opcCena + " LAGCENA"
				+ (radioCenovnik.isSelected() ? " FROM cenovnik AS C" : (radioNomen.isSelected() ? " FROM nomen AS N" : " FROM lager AS L" ))
				+ (radioCenovnik.isSelected() ? " LEFT OUTER JOIN nomen AS N ON C.NOMENID=N.ID " : (radioNomen.isSelected() ? " LEFT OUTER JOIN cenovnik AS C ON C.NOMENID=N.ID and C.SKLAID=" + sklaid : " LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID ")) 
				+ (!radioCenovnik.isSelected() && !radioNomen.isSelected() ? " LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " : " LEFT OUTER JOIN lager AS L ON L.SKLAID = C.SKLAID ")
				+ (Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")
				+ "  AND L.NOMENID = C.NOMENID "
				+ " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
				+ (radioProizvodjac.isSelected()?" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID ":" LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ") 
				+ " LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID"
				+ " LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID " 
			 	+(Opcije.viseGodina? " and ?=NAR.GODINA": "") 
				+ " and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID "
				+ " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
				+ " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
				+(checkPrethodneNabavke.isSelected() && komitent != 0 ? "  INNER JOIN promets PS ON  L.NOMENID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=L.SKLAID AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " : "")
				+ (radioCenovnik.isSelected() ? " WHERE C.SKLAID = ? " : (radioNomen.isSelected() ? " WHERE N.SIFRAP = ? " : " WHERE L.SKLAID = ? " ))
				+ (Opcije.viseGodina ?" AND L.GODINA=? " : "")
				+ " AND N.PROIZVOD <> 'U' "
				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) ":"")
				+ (podgrupaid != 0 ? " and N.PODGRUPAID= ? ":"")
				+ (komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")
				+ (komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")		
				+ (zastupnicki_program.equalsIgnoreCase("D")? " and  N.ZASTUPNICKI_PROGRAM='D' ":"")
				+ (zastupnicki_program.equalsIgnoreCase("N")? " and  N.ZASTUPNICKI_PROGRAM='N' ":"")
				+ (oznaka != null ? " and N.OZNAKA= ? ":"")
				+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? ":"")
				+ (opcija_medikofarm?" ORDER BY N.FAB_BROJ," : " ORDER BY K.SIFRA,") 
				+ orderBy
				+ ")T";
     }else{
    	 //IZUZETAK ZBOG DODATNE KOLONE I RACUNANJA STANJA ZA JOŠ JEDAN MAGACIN
    	params.clear();
    	// The second query starts from nomen and gets each stock figure, price, skla row and
    	// narudba row through markers, so its parameter list is rebuilt from scratch.
    	String selectT = "";
    	String sub_select = "";
    	// Multi mode adds one LAG subquery and one outer column per listed warehouse, named
    	// through kolonaLagera: codes 01,02 give `LAG01` and `LAG02`. Each ID is added in the same
    	// order as its subquery.
    	if(opcija_im || opcija_mediagroup){
		    	for(int i=0; i < idSvihSkladistas.length; i++){
			    	if(opcija_mediagroup || opcija_im){
			    		params.add(idSvihSkladistas[i]);
			    		selectT +=  (opcija_mediagroup || opcija_im ? 
			    				(idSvihSkladistas.length > 0 ? "T." + kolonaLagera(sifreSkladista[i]) + ", " : "") : "");
			    		sub_select +=  (opcija_mediagroup || opcija_im ? 
			    				(idSvihSkladistas.length > 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS " +
			    				kolonaLagera(sifreSkladista[i]) + ", " : "") : "");
			    	}
			    }
    	} else{
    		// opcija_city mode uses LAGER and, with a second warehouse, LAGER2.
    		params.add(sklaid);
    		if(sklaid2 != 0){
    			params.add(sklaid2);
    		}
    	}
    	
    	// Warehouse for the IZLAZ subquery, followed by the linked warehouse and the two dates.
    	params.add(sklaid);
    	
    	if(sklaid_veznog_skladista != 0){
			params.add(sklaid_veznog_skladista);
		}
        params.add(datumOd);
        params.add(datumDo);
        // Five sklaid markers in order: price column, NABCENA, LAGCENA, the skla join and the
        // narudba join; dok follows for NAR.DOK.
        params.add(sklaid);
        params.add(sklaid);
        params.add(sklaid);
        params.add(sklaid);
        params.add(sklaid);
        params.add(dok);
    
        if(checkPrethodneNabavke.isSelected() && komitent != 0){
        	// Previous-purchases join: P.SKLAID, then P.KOMTID.
        	params.add(sklaid);
        	params.add(komtid);
           }
        /////////////////////////////////////////////////////////////
		if(grupaDo != 0){
			params.add(new Integer(grupaOd));
			params.add(new Integer(grupaDo));
		}
		
		if(podgrupaid != 0){
			params.add(podgrupaid);
		}
		
		if(komitent_proizvodzac != 0){
			params.add(komtid_proizvodzac);
		}
		//Opcija oznaka(D/U)
		if(oznaka != null){
			       params.add( oznaka);
		}
		if(fab_broj!= null){
		       params.add( fab_broj);
		}
		
		/////////////////////////////////////////////////////////////
		
        sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA,"

				+(radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,")
				+ "T.NAZIV,T.FAB_BROJ,T.JM,T." + cenaw.replace(".", "_")+","
				+
				(!opcija_im && !opcija_mediagroup? " T.LAGER, " + (sklaid2 != 0 ? "T.LAGER2," : "") : selectT)	
				+ "T.IZLAZ,T.NARUDZBA,"
				+ "T.SIFRAK,T.KOMT_NAZ,T.KATBROJ,T.LAGCENA,T.ADRESA,T.MATICNI,T.IDENTBROJ,T.PDVBROJ,T.ZIRORAC,"
				+ "T.OBVEZNIK,T.MESTO,T.SIFRAS,T.NABCENA"
				+ " FROM (SELECT @b:=0)b, ";
		// No GODINA marker appears in this query, so Opcije.viseGodina does not change its
		// parameters. NARUDZBA defaults to 0, and WHERE 1=1 lets every optional filter start with
		// AND.
		sql += "(SELECT DISTINCT N.SIFRA,"
            
				+ (radioKatBroj.isSelected() ? " N.KATBROJ AS KAT_BROJ," : "N.BAR_KOD,") 
				+ " N.NAZIV, N.FAB_BROJ,"				
				+ "((IF(KO.PDV = 'D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK,KO.PDVBROJ,KO.MATICNI," 
				+ "ME.NAZIV MESTO,KO.ADRESA,KO.IDENTBROJ,KO.ZIRORAC,S.SIFRA SIFRAS, N.JM, "
				+ ( !opcija_im && !opcija_mediagroup? ("(SELECT (L1.KOLUL - L1.KOLIZ) FROM lager AS L1 WHERE L1.SKLAID = ? AND L1.NOMENID = N.ID) AS LAGER, " + 
				  (sklaid2 != 0 ? " (SELECT (L2.KOLUL - L2.KOLIZ) FROM lager AS L2 WHERE L2.SKLAID = ? AND L2.NOMENID = N.ID) AS LAGER2, " : "")) :
				    sub_select) 
				+ "(SELECT SUM(KOL) FROM promets WHERE NOMENID = N.ID AND PROMETID IN (SELECT id FROM promet WHERE SKLAID = ? AND " 
				+ (sklaid_veznog_skladista != 0 ? " (VRPROM IN ('IZ','GR') OR (VRPROM = 'PI' AND PRSID = ?)) " : " VRPROM IN ('IZ','GR') ") 
				+" AND DPO BETWEEN ? and ?)) IZLAZ," 
				+ "COALESCE(NAR.NARUDZBA, 0) AS NARUDZBA,"
				+ " " + opcCena + " AS " + cenaw.replace(".", "_") + ","
				+ " (KO.SIFRA)SIFRAK, COALESCE(KO.NAZIV,' ')KOMT_NAZ,N.KATBROJ,(SELECT C.NABCENA FROM cenovnik AS C WHERE C.SKLAID = ? AND C.NOMENID = N.ID) AS NABCENA," 
				+ opcCena + " LAGCENA"
				+ " FROM nomen AS N "
				+  " LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID "
				+ (radioProizvodjac.isSelected()?" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID ":" LEFT OUTER JOIN komt AS K ON N.UVOZNIKID=K.ID ") 
				+ " LEFT OUTER JOIN skla AS S ON ?=S.ID"
				+ " LEFT OUTER JOIN narudba AS NAR ON  ?=NAR.SKLAID and ?=NAR.DOK and  N.ID=NAR.NOMENID "
				+ " LEFT OUTER JOIN komt AS KO ON NAR.KOMTID=KO.ID "
				+ " LEFT OUTER JOIN mesto AS ME on KO.MESTO = ME.SIFRA "
				+(checkPrethodneNabavke.isSelected() && komitent != 0 ? "  INNER JOIN promets PS ON  N.ID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=? AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " : "")
				+ " WHERE 1=1 "
				+ " AND N.PROIZVOD <> 'U' "
				+ (grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) ":"")
				+ (podgrupaid != 0 ? " and N.PODGRUPAID= ? ":"")
				+ (komitent_proizvodzac != 0 && radioProizvodjac.isSelected() ? "  AND N.SIFRAPRID = ? " : "")
				+ (komitent_proizvodzac != 0 && radioDobavljac.isSelected() ? "  AND N.UVOZNIKID = ? " : "")		
				+ (oznaka != null ? " and N.OZNAKA= ? ":"")
				+ (fab_broj != null ? " and N.FAB_BROJ  LIKE ? ":"")
				+ " ORDER BY K.SIFRA," 
				+ orderBy 
				+ ")T";
    	 
    	 }
		
		// The array holds the NARUDZBA column index: 9, or 10 with LAGER2, plus 2 for MINZAL and
		// MAXZAL; in multi mode it is 8 plus the warehouse count. With three warehouses, RBR to
		// the price column are 0 to 6, the LAG columns 7 to 9 and IZLAZ 10, so NARUDZBA is 11.
		pom_kartica_mreza = DataCollector.vratiKursorZa(sql, params, new Integer[]{((!opcija_mediagroup && !opcija_im) ?  
				(sklaid2 != 0 ? 10 : 9) + (opcija_dragstes ? 2 : 0) : (8+ idSvihSkladistas.length))});
     	// onShow reloads the saved order lines before the grid is laid out.
     	onShow();
     	
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName);
		paramsMap.put("izv_naslov", naslov);

		configureTable();

		// Hands over to the base class once report, naslov and paramsMap are set.
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Quotes LAG plus a warehouse code as a MySQL identifier and doubles any backtick inside it:
	 * code 01 gives `LAG01`, and code a`b gives `LAGa``b`.
	 */
	private static String kolonaLagera(String sifra) {
		return "`LAG" + sifra.replace("`", "``") + "`";
	}

	/**
	 * Checks the fields in form order and stops at the one just left: leaving a field returns true
	 * once every field above it is valid, while any other control runs the whole chain. Along the
	 * way it resolves sklaid, komtid and komtid_proizvodzac, fills in the first free document
	 * number on leaving txtDok, and reloads the stored order date on leaving txtDatum. Each
	 * failure shows a message, moves focus to the field and returns false.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		
		// The first field has no earlier fields to check.
		if (aControl == txtSifras) {
			return true;
		}
		
		saEkrana();
			// The default mode needs a non-zero code whose name lookup succeeded, that is, a
			// non-empty txtSifrasNatpis.
			if (!opcija_im && !opcija_mediagroup) {
			if (sifras == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			if (txtSifrasNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra skladista je neispravna.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
	
			if (aControl == txtSifras2) {
				return true;
			}
			
			// ZA 2. skladiste sifrasN ako == 0 to ne unosis 2. skl
			if (sifras2 != 0 && txtSifrasNatpis2.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifra drugog skladista je neispravna.");
				SwingUtil.setFocusTo(txtSifras2, true);
				return false;
			}
		} else {
			// Multi mode only checks that the list is not blank; unknown codes resolve to ID 0
			// later.
			if (sifras1.trim().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
		}
		
		if (aControl == txtGrupaOd) {
			return true;
		}

		// Leaving an empty upper group copies the lower one, so Od 12 gives Do 12, a one-group
		// range. grupaDo itself is updated by the next saEkrana.
		if (aControl == txtGrupaDo) {
			if (grupaDo == 0) {
		        txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? 
		            ""+grupaOd : "");
		      }
			return true;
		}

		if (aControl == txtPodgrupa) {
			return true;
		}

		// A subgroup code counts as valid once its name has been filled in.
		if (podgrupa.trim().length() > 0 && txtPodgrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra podgrupe je neispravna.");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}
		
		// sklaid is resolved here so the document number search and the order date lookup below
		// use the current warehouse.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtKomitent) {
			return true;
		}

		if (komitent > 0 && txtKomitentNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		
		if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent);
		CursorTableModel rskomt = readTab("komt");
		komtid = !rskomt.isEmpty() ? rskomt.getIntAtCol("ID") : 0;
		
		if (aControl == txtKomitent_proizvodzac) {
			return true;
		}

		if (komitent_proizvodzac > 0 && txtKomitent_proizvodzac_Natpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifra proizvođača je neispravna.");
			SwingUtil.setFocusTo(txtKomitent_proizvodzac, true);
			return false;
		}
		
		if(Opcije.komtpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", komitent_proizvodzac);
		CursorTableModel komtrs = readTab("komt");
		komtid_proizvodzac = !komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0;

		// Fills txtDok with the first free DOK among this warehouse's narudba rows.
		if (aControl == txtDok) {
			//prvi slobodan broj dokumenta za skladiste
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(new Integer(sklaid));
			PrviSlobodanBrojListener.pronadji(txtDok, "narudba", "DOK", " where  SKLAID=?  ", paramsDok);
			return true;
		}
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}

		if (aControl == txtDatum) {
			//narudzba
			if(Opcije.viseGodina)dodajUslov("GODINA", godina);
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			CursorTableModel narudbars = readTab("narudba");
			// Leaving the date field reloads the stored date of the order for this warehouse and
			// document. When none is stored, the typed date is kept.
			datum = !narudbars.isEmpty() ? narudbars.getDateAtCol("DATUM") : datum;
			// Puts the kept or loaded date back into the field in the standard date format.
			txtDatum.setText("" + Util.formatDate(datum));
			return true;
		}
		
		if (datum == null){
			SwingUtil.prikaziNeispravanUnos(this, "Datum narudžbe je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}

		if (aControl == txtDatumOd) {
			return true;
		}
		
		if (datumOd == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) {
			return true;
		}
		
		if (datumDo == null){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// A period whose start is after its end is rejected; equal dates pass.
		if ((datumOd).after(datumDo)){
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		 // The opcija_medikofarm fields have no checks of their own.
		 if (aControl == txtZastupnickiProgram) {
			 return true;
		 }
		 
		 if (aControl == txtOznaka) {
			 return true;
		 }
		 
		 if (aControl == txtOznakaLekNelek) {
			 return true;
		 }
		return true;
	}
	
	/**
	 * Lists the saved lines of the current order (sklaid, the year when several are kept, and
	 * dok), one per article through GROUP BY N.ID. VRIJEDNOST is ROUND(NARUDZBA*CENA,2), so 4 at
	 * 2.5 gives 10.00.
	 */
	@Override
	public void onShow() 
	{
		ArrayList<Object> paramsNar = new ArrayList<Object>();
		paramsNar.add(new Integer(sklaid));
		if(Opcije.viseGodina)paramsNar.add(godina);
		paramsNar.add(dok);
		// FAB_BROJ holds the catalog number when radioKatBroj is on. BAR_KOD falls back to a
		// bar_kod row of kind 'B', then to empty text.
		String SQL_LIST_NAR = 
		        "Select N.SIFRA,N.NAZIV,NAR.NARUDZBA,N.JM,"
		        +(radioKatBroj.isSelected() ? "N.KATBROJ" : "N.FAB_BROJ")+" FAB_BROJ,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST,COALESCE(N.BAR_KOD, COALESCE(B.KOD, '')) AS BAR_KOD FROM narudba NAR "
		        + "LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID "
		        + "LEFT OUTER JOIN bar_kod AS B ON B.NOMENID = N.ID AND B.VRSTA = 'B' "
		        + "WHERE NAR.SKLAID=? "
		        + (Opcije.viseGodina ? "AND NAR.GODINA=? " : "")
		        + "AND NAR.DOK=? GROUP BY N.ID ";
	pom_kartica = DataCollector.vratiKursorZa(SQL_LIST_NAR,paramsNar);
		
		configureTable1();//iz IzvjestajMrezaFrame
		// The VRIJEDNOST total from Procedure.vratiSaldoZaKolone is rounded to two places and
		// formatted into txtSaldoVrednost.
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"VRIJEDNOST"});
		
		txtSaldoVrednost.setText("" + NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("VRIJEDNOST"), 2)).trim());

	}


	/**
	 * Shows only SIFRA, NAZIV and NARUDZBA in the lower table; the other columns get width 0 but
	 * stay in the model.
	 */
	@Override
	protected void configureTable1() {
		if (pom_kartica.getColumnCount() == 0) {
		} else {
		tblSpisak1.setModel(pom_kartica);
		tblSpisak1.setRowHeight((int) (25 * Procedure.fh));
		SwingUtil.setColumn(tblSpisak1, "SIFRA", 3, 10, 100);
		SwingUtil.setColumn(tblSpisak1, "NAZIV", 10, 20, 150);
		SwingUtil.setColumn(tblSpisak1, "NARUDZBA", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak1, "FAB_BROJ", 0, 0,0);
		SwingUtil.setColumn(tblSpisak1, "BAR_KOD", 0, 0,0);
		SwingUtil.setColumn(tblSpisak1, "JM", 0, 0,0);
		SwingUtil.setColumn(tblSpisak1, "CENA", 0, 0,0);
		SwingUtil.setColumn(tblSpisak1, "VRIJEDNOST", 0, 0,0);
		}

	}

}
