/*
 * Lets the user build or edit a purchase order ("narudba" rows) for one warehouse, document number
 * and supplier, beside a grid of that warehouse's stock and outgoing quantities. unosIspravanDo
 * checks the header fields in screen order. printPressed then builds the stock query with the
 * chosen supplier's purchase price first and loads it into the right grid (tblSpisak2).
 * onItemInput buffers the keys typed into the NARUDZBA or KOMENTAR cell, onItemDeselect writes the
 * buffer back, and upis saves or deletes the row. onShow then reloads the saved order into the
 * left grid (tblSpisak1) and shows its total in txtSaldoVrednost.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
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
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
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

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvjestajLagerNarudzbaDobavljaci extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 5120069527756536024L;

	// controls
	private JTextField txtSaldoVrednost;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtGrupaOd;
	private JTextField txtGrupaDo;
	private JTextField txtGrupaNatpis;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtKomitent_proizvodzac;
	private JTextField txtKomitent_proizvodzac_Natpis;

	private JTextField txtDok;

	private JRadioButton radioSifra;
	private JRadioButton radioNaziv;
	private JRadioButton radioKolicinaRastuci;
	private JRadioButton radioKolicinaOpadajuci;
	private JRadioButton radioKatBroj;
	private JRadioButton radioBarKod;
	private JRadioButton radioBez;
	private JCheckBox checkPrethodneNabavke;
	
	/**
	 * Quantity and comment of the selected row. onItemSelect loads them, onItemInput overwrites
	 * them while typing, and onItemDeselect writes them back to the row.
	 */
	private double narudzba = 0;
	/**
	 * Text typed so far into the NARUDZBA cell. Empty means the next key starts a new value.
	 * onItemDeselect clears it.
	 */
	private String stara_narudzba = "";
	private String komentar = "";
	/**
	 * Text typed so far into the KOMENTAR cell, kept to at most 20 characters by onItemInput.
	 */
	private String stari_komentar = "";
	/**
	 * Set when '.' is typed, so that the next digit is appended after a decimal point. It is
	 * cleared once that digit is used.
	 */
	private boolean tacka = false;
	
	private Date datum = null;
	private JTextField txtDatum;
	private Date datumOd = null;
	private JTextField txtDatumOd;
	private Date datumDo = null;
	private JTextField txtDatumDo;

	/**
	 * Values read from the header fields by saEkrana. The *id fields hold matching database IDs,
	 * resolved by readTab lookups in unosIspravanDo and printPressed.
	 */
	private int sifras = 0;
	private int komitent = 0;
	private int sklaid = 0;
	private int komtid = 0;
	private int komitent_proizvodzac = 0;
	private int komtid_proizvodzac = 0;
	private int dok = 0;
	private int grupaOd = 0;
	private int grupaDo = 0;	
	private int godina = 0;
	/**
	 * Quoted SQL aliases of the form 'N.C.<supplier name>' for the four purchase-price columns.
	 * Quotes are swapped for backticks when the outer query refers to them, and stripped when they
	 * name a table column.
	 */
	private String komtCenaNaziv1 = "";
	private String komtCenaNaziv2 = "";
	private String komtCenaNaziv3 = "";
	private String komtCenaNaziv4 = "";
	
	/**
	 * Price-column fragment of the stock query's select list, built in printPressed for the
	 * current supplier. onItemSelect reuses it when it adds a single article.
	 */
	String sqlNabcene = "";
	

	private JTextField txtBar;

	/**
	 * Model behind the right grid tblSpisak2. printPressed replaces it with each query result, and
	 * onItemSelect inserts rows into it.
	 */
	CursorTableModel pom_kartica_mreza = new CursorTableModel();

	/**
	 * Binds fresh, empty models to both tables so they have a model before any query runs. godina
	 * is the GODINA key used whenever Opcije.viseGodina is set.
	 */
	public IzvjestajLagerNarudzbaDobavljaci(Application aApp) {
		super(aApp, 2);
		setTitle("Narudžba po dobavljačima");

		unosIspravanDo(txtSifras);
		godina = Procedure.godina_preduzeca;
		
		pom_kartica_mreza = new CursorTableModel();
		pom_kartica = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica_mreza);
		tblSpisak1.setModel(pom_kartica);

		pack();
	}

	protected void initComponents() {
		tblSpisak2 = getTable(860, 345, new DoubleEditor("#########0.##"));
		tblSpisak1 = getTable1(110, 345);
		
		// The two NazivPoKljucuListener instances on txtSifras fill the warehouse name and its
		// VRSTA_SKLADISTA. onItemSelect later reads the type from txtSifrasVrsta to pick the price
		// column without another database read.
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(355);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtGrupaOd = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGrupaOd.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaOd.setDocument(new NumberDocument(6));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(244);
		txtGrupaOd.addFocusListener(new NazivPoKljucuListener(txtGrupaOd, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaOd.addKeyListener(KeyListeners.browseGrupa(txtGrupaOd, application));
		
		// txtGrupaOd and txtGrupaDo both write their looked-up name into the same txtGrupaNatpis,
		// so it shows the group left most recently.
		txtGrupaDo = SwingUtil.createSelectAllTextField(50, true, 4);
		txtGrupaDo.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaDo.setDocument(new NumberDocument(6));		
		txtGrupaDo.addFocusListener(new NazivPoKljucuListener(txtGrupaDo, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupaDo.addKeyListener(KeyListeners.browseGrupa(txtGrupaDo, application));
		
		txtKomitent_proizvodzac = SwingUtil.createSelectAllTextField(50, true, 4);
		txtKomitent_proizvodzac.setDocument(new NumberDocument(6));
		txtKomitent_proizvodzac.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent_proizvodzac_Natpis = SwingUtil.createReadOnlyTextField(370);
		txtKomitent_proizvodzac.addFocusListener(new NazivPoKljucuListener(txtKomitent_proizvodzac, txtKomitent_proizvodzac_Natpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent_proizvodzac.addKeyListener(KeyListeners.browseKomt(txtKomitent_proizvodzac, application));
		
		txtDok = SwingUtil.createSelectAllTextField(50, true, 4);
		txtDok.setDocument(new NumberDocument(6));
		txtDok.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomitent = SwingUtil.createSelectAllTextField(50, true, 4);
		txtKomitent.setDocument(new NumberDocument(6));
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitentNatpis = SwingUtil.createReadOnlyTextField(370);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application));

		txtDatum = SwingUtil.createSelectAllTextField(67, true, 4);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));

		radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
		radioNaziv = SwingUtil.createJRadioButton("Po nazivu", false);
		radioKolicinaRastuci = SwingUtil.createJRadioButton("Po rastućoj količini izlaza", true);
		radioKolicinaOpadajuci = SwingUtil.createJRadioButton("Po opadajućoj količini izlaza", false);
		radioKatBroj = SwingUtil.createJRadioButton("Kataloški broj", false);
		radioBarKod = SwingUtil.createJRadioButton("Bar kod", false);
		radioBez = SwingUtil.createJRadioButton("Bez koda", true);
		checkPrethodneNabavke = SwingUtil.createJCheckBox("Prethodne nabavke");
		checkPrethodneNabavke.addActionListener(this);
		// Read-only total field for the IZNOS column of the saved order, filled at the end of
		// onShow.
		txtSaldoVrednost = SwingUtil.createReadOnlyTextField(120, 22, 18, 4, Color.red, Color.white);
		
		// barkod
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija ? 88 : 98, true, 4);
		// txtBar is never laid out. It only receives the article code chosen in the browse that
		// onItemSelect opens. The browse is bound here with the sklaid value at that moment, and
		// onItemSelect binds it again with the current warehouse.
		txtBar.setDocument(new StringDocument(16));
		KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);		
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel borderPane = createBorderPane();

		JPanel panelOpcije = createBorderPane();

		// Sort options (code, name, rising or falling outgoing quantity) go in one radio pane. The
		// code column option (catalogue number, barcode or none) goes in another.
		ArrayList<JRadioButton> nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioSifra);
		nizOpcija.add(radioNaziv);
		nizOpcija.add(radioKolicinaRastuci);
		nizOpcija.add(radioKolicinaOpadajuci);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 4, 1), BorderLayout.NORTH);

		nizOpcija = new ArrayList<JRadioButton>();
		nizOpcija.add(radioKatBroj);
		nizOpcija.add(radioBarKod);
		nizOpcija.add(radioBez);
		panelOpcije.add(SwingUtil.createRadioGroupPane(nizOpcija, 3, 1), BorderLayout.CENTER);

		JPanel row = createFlowPane();
		row.add(checkPrethodneNabavke);
		
		borderPane.add(panelOpcije, BorderLayout.NORTH);
		borderPane.add(row, BorderLayout.SOUTH);

		aContainer.add(borderPane);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel panelDugmad = createGridPane(2, 1);
		// The order's print button uses the report design IzvNarudzbaPrava, whose extra fields the
		// left-grid query in onShow supplies.
		panelDugmad.add(createButton(new DoActionMreza(this, "Nova narudžba", "IzvNarudzbaPrava")));
		aContainer.add(panelDugmad);
	}

	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 80));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa od:", 80));
		red.add(txtGrupaOd);
		red.add(SwingUtil.createJLabel("Do:", 75));
		red.add(txtGrupaDo);
		red.add(txtGrupaNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Proizvođač:", 80));
		red.add(txtKomitent_proizvodzac);
		red.add(txtKomitent_proizvodzac_Natpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Dok:", 80));
		red.add(txtDok);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 80));
		red.add(txtKomitent);
		red.add(txtKomitentNatpis);
		panelPolja.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum:", 80));
		red.add(txtDatum);
		red.add(SwingUtil.createJLabel("Prodaja od:", 170));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("Do:", 30));
		red.add(txtDatumDo);
		panelPolja.add(red);

		container.add(panelPolja);
	}

	/**
	 * @param container
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		// The supplier entry button appears only when option DODATAKPOPREDUZECU is "PRENOS". The
		// "Ukupno:" label width then changes between the two formulas, scaled by Procedure.fw, to
		// make up for the missing button.
		if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS")) {
			red.add(createButton(new IzvStampaPodatakaAction(this, "Dobavljači", "", ImageCache.getIcon("osnova/kartica_16.gif"))));
		}
		// This caption must match the text tested in printPressed, which opens the purchase-price
		// entry form instead of printing.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Nabavne "+Nazivi.cijene(false), "", ImageCache.getIcon("osnova/kartica_16.gif"))));
		red.add(SwingUtil.createJLabel("Ukupno:", Opcija.opis(Opcija.DODATAKPOPREDUZECU).trim().equalsIgnoreCase("PRENOS") ? 400 + (int)(110 * Procedure.fw) : 510 + (int)(95 * Procedure.fw), 18, Color.red));
		red.add(txtSaldoVrednost);
		container.add(red);
	}

	/**
	 * Podatke sa ekrana preuzima u sistem
	 */
	public void saEkrana() {
		// Blank or unparsable numbers become 0, which the checks in unosIspravanDo treat as "not
		// entered". A date that Util.strToDate does not accept is caught by the null checks there.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		grupaOd = NumberUtil.strToIntDef(txtGrupaOd.getText().trim(), 0);
		grupaDo = NumberUtil.strToIntDef(txtGrupaDo.getText().trim(), 0);
		komitent_proizvodzac = NumberUtil.strToIntDef(txtKomitent_proizvodzac.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Postavljanje modela tabele
	 */
	protected void configureTable() {
		// Runs only once a query has filled the right grid's model, because the column names
		// depend on that result. The warehouse is read again here so the price column title
		// matches the one the query used.
		if (pom_kartica_mreza.getColumnCount()!=0) {
			tblSpisak2.setModel(pom_kartica_mreza);
			tblSpisak2.setRowHeight((int)(25 * Procedure.fh));
			String cenaw = "CENA";
			
			dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
			String vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			// Warehouse type picks the price column, and its dots become underscores in the SQL
			// alias. For example, type "M" gives "MAL." plus the Nazivi.CIJENA(false) text, and
			// the column is then "MAL_" plus that text. Any other type keeps "CENA".
			if (vrsta_skladista.equalsIgnoreCase("V")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
			if (vrsta_skladista.equalsIgnoreCase("W")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
			if (vrsta_skladista.equalsIgnoreCase("M")) { cenaw = "MAL."+Nazivi.CIJENA(false); }
			if (vrsta_skladista.equalsIgnoreCase("Q")) { cenaw = "MAL."+Nazivi.CIJENA(false)+"2"; }
			if (vrsta_skladista.equalsIgnoreCase("P")) { cenaw = "PROS."+Nazivi.CIJENA(false); }
			
			SwingUtil.setColumn(tblSpisak2,"RBR", 20, 30, 55);
			SwingUtil.setColumn(tblSpisak2,"SIFRA", 20, 40, 65);
			// With "Bez koda" selected, the catalogue-number or barcode column gets all widths 0,
			// which hides it.
			SwingUtil.setColumn(tblSpisak2,(radioKatBroj.isSelected() ? "KAT_BROJ" : "BAR_KOD"), (radioBez.isSelected() ? 0 : 60), (radioBez.isSelected() ? 0 : 100), (radioBez.isSelected() ? 0 : 500));
			SwingUtil.setColumn(tblSpisak2,"NAZIV", 50, 170, 350);
			SwingUtil.setColumn(tblSpisak2,"FAB_BROJ", 20, 45, 85);
			SwingUtil.setColumn(tblSpisak2,"JM", 20, 35, 50);
			SwingUtil.setColumn(tblSpisak2,"LAGER", 25, 50, 85);
			SwingUtil.setColumn(tblSpisak2,cenaw.replace(".", "_"), 25, 50, 85);
			SwingUtil.setColumn(tblSpisak2,"IZLAZ", 25, 50, 85);
			SwingUtil.setColumn(tblSpisak2,"NARUDZBA", 40, 70, 150);
			// Price columns are found by their alias with the quotes stripped, for example
			// "N.C.Alfa" for the alias 'N.C.Alfa'.
			SwingUtil.setColumn(tblSpisak2,komtCenaNaziv1.replaceAll("'","") , 30, 60, 80);
			SwingUtil.setColumn(tblSpisak2,"IZNOS", 30, 60, 80);
			SwingUtil.setColumn(tblSpisak2,komtCenaNaziv2.replaceAll("'",""), 30, 60, 80);
			SwingUtil.setColumn(tblSpisak2,komtCenaNaziv3.replaceAll("'",""), 30, 60, 80);
			SwingUtil.setColumn(tblSpisak2,komtCenaNaziv4.replaceAll("'",""), 30, 60, 80);
			SwingUtil.setColumn(tblSpisak2,"KOMENTAR", 30, 60, 200);
		}
		super.configureTable();
	}	

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
			// These are cached on every selection, even outside edit mode. If nothing is typed,
			// onItemDeselect writes the row's own values back.
			narudzba = pom_kartica_mreza.getDoubleAtCol(aRow, "NARUDZBA");
			komentar = pom_kartica_mreza.getStringAtCol(aRow, "KOMENTAR");
		if (aEditMode) {	
			// Column 1 is SIFRA. Editing it opens the article browse into the hidden txtBar and
			// reads back the chosen code. Text that does not parse there gives 0.
			if(aColumn == 1){
				txtBar.setText("0");
				KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
				BrowseListener.odreagujZa(txtBar);
				int pom_artikal = NumberUtil.strToIntDef(txtBar.getText().trim(), 0);
				// A code of 0 skips the duplicate search.
				if(pom_artikal != 0){
				//provjera da li vec postoji
				for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
					// If the article is already in the grid, selection jumps to its column 9, the
					// NARUDZBA cell, and nothing is added.
					if(pom_artikal == pom_kartica_mreza.getIntAtCol(i, "SIFRA")){
						makeRowVisible(tblSpisak2,i);
						tblSpisak2.changeSelection(i, 9, false, false);
						return;
					}	
				}
				}
				String cenaw = "CENA";
				String vrsta_skladista = txtSifrasVrsta.getText().trim();
				if (vrsta_skladista.equalsIgnoreCase("V")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
				if (vrsta_skladista.equalsIgnoreCase("W")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
				if (vrsta_skladista.equalsIgnoreCase("M")) { cenaw = "MAL."+Nazivi.CIJENA(false); }
				if (vrsta_skladista.equalsIgnoreCase("Q")) { cenaw = "MAL."+Nazivi.CIJENA(false)+"2"; }
				if (vrsta_skladista.equalsIgnoreCase("P")) { cenaw = "PROS."+Nazivi.CIJENA(false); }
				
				// Placeholder order: the two IZLAZ dates, godina for NAR.GODINA (multi-year only),
				// dok for NAR.DOK, sklaid, godina for L.GODINA (multi-year only), and last the
				// article code for N.SIFRA.
				ArrayList<Object> params = new ArrayList<Object>();		
				params.add(datumOd);
				params.add(datumDo);
				
				if (Opcije.viseGodina) {			
					params.add(godina);	
				}
				params.add(dok);	
				params.add(sklaid);
				
				if (Opcije.viseGodina) {			
					params.add(godina);	
				}
				params.add(pom_artikal);	

				// This is the printPressed query cut down to one article, without the group,
				// producer or previous-purchase filters and without ordering. RBR is a running
				// number from the MySQL user variable @b, which the cross-joined (SELECT @b:=0)
				// resets.
				String sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA," + (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,") +
					"T.NAZIV,T.FAB_BROJ,T.JM,T." + cenaw.replace(".", "_") + "," + 
					"T.LAGER, T.IZLAZ,T.NARUDZBA," + 
					"T." + komtCenaNaziv1.replaceAll("'", "`") + ",T.IZNOS" + ",T." + komtCenaNaziv2.replaceAll("'", "`") +
					",T." + komtCenaNaziv3.replaceAll("'", "`") + ",T." + komtCenaNaziv4.replaceAll("'", "`") + ",T.KOMENTAR " +  
					" FROM (SELECT @b:=0)b, ";				
				sql += "(SELECT DISTINCT N.SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,") + "N.NAZIV,N.FAB_BROJ,N.JM," +
					" C.PRODCENA " + cenaw.replace(".", "_") + "," +
					"(L.KOLUL - L.KOLIZ)LAGER," + 
					"(SELECT SUM(KOL) FROM promets WHERE NOMENID=L.NOMENID AND PROMETID IN (SELECT ID FROM promet WHERE SKLAID=L.SKLAID " +
		        	(Opcije.viseGodina ? "   AND GODINA=L.GODINA" : "") + " AND VRPROM IN ('IZ','GR')" +
					" AND DPO BETWEEN ? AND ?))  IZLAZ," +
					"COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))NARUDZBA," + sqlNabcene + ",COALESCE(NAR.KOMENTAR,' ') KOMENTAR " +
					" FROM lager AS L" +
					" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID " +
					" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " +
					" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " +
					" LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID" +
					" LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID " + (Opcije.viseGodina ? " and ?=NAR.GODINA" : "") +
					" and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID " +
					" LEFT OUTER JOIN narudba_dobavljaci NARD ON S.SIFRAP=NARD.SIFRAP" + 
					" LEFT OUTER JOIN narudba_nabcena NARNC ON N.ID=NARNC.NOMENID" +
					" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " +
					(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
					"  AND L.NOMENID = C.NOMENID " +
					" WHERE L.SKLAID = ? " + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND N.SIFRA=? "+ " AND N.PROIZVOD <> 'U' "	
				+ ")T";
				
				// 9 and 15 are the zero-based positions of NARUDZBA and KOMENTAR in the select
				// list. These are the same column numbers onItemInput handles.
				CursorTableModel pom_kartica_artikal = DataCollector.vratiKursorZa(sql, params, new Integer[] { 9 });			
				if (!pom_kartica_artikal.isEmpty()) {
					// The new row goes straight below the edited row, and every RBR is renumbered
					// from 1. For example, inserting after index 3 puts the article at index 4,
					// and rows 4 onward shift down one number. The table is then reconfigured, and
					// the new row's NARUDZBA cell is selected.
					pom_kartica_mreza.insertRow(aRow + 1, pom_kartica_artikal.getRow(0));
					for (int i = 0; i < pom_kartica_mreza.getRowCount(); i++) {
						pom_kartica_mreza.setValueAt(i + 1, i, "RBR"); 
					}
					configureTable();
					makeRowVisible(tblSpisak2,aRow + 1);					
					tblSpisak2.changeSelection(aRow + 1, 9, false, false);
				}else{
					return;
				}
				return;	
			}else{
			// Editing any column other than 1 opens the article's movement card for this warehouse
			// and year. The row's SIFRA is passed as both of the last two arguments.
			IzvjestajPrometKarticaArtikla form = new IzvjestajPrometKarticaArtikla(application, sifras, godina, pom_kartica_mreza.getIntAtCol(aRow, "SIFRA"), pom_kartica_mreza.getIntAtCol(aRow, "SIFRA"));
			application.showFrame(form);
		}
		}
	}
	
	// u ovom slucaju ukoliko je tekuci object bio focusiran ovdje se osvjezava
	public void onItemDeselect(int row, int column,boolean editMode) {
		SystemOut.println("arow11:-------" + row);
		SystemOut.println("onItemDeselect-narudzba:--------" + narudzba);
		SystemOut.println("onItemDeselect-stara_narudzba:--------" + stara_narudzba);
		
		pom_kartica_mreza.setValueAt(narudzba , row, "NARUDZBA");
		pom_kartica_mreza.setValueAt(NumberUtil.round(narudzba * pom_kartica_mreza.getDoubleAtCol(row, komtCenaNaziv1.replaceAll("'","")),2), row, "IZNOS");
		pom_kartica_mreza.setValueAt(komentar + "", row, "KOMENTAR");
		
		upis(row);
		
		// Clearing the buffers makes the first key in the next cell start a new value instead of
		// appending.
		stara_narudzba = "";
		stari_komentar = "";
		tacka = false;
		
		SystemOut.println("arow11:++++" + row);
		SystemOut.println("narudzba----:" + narudzba);
		SystemOut.println("komentar----:" + komentar);
	}


	/**
	 * Column 9 is NARUDZBA and column 15 is KOMENTAR. Any other column is ignored.
	 */
	public void onItemInput(int row, int column, char znak) {
		if (column == 9) {
			boolean predznak = false;
			boolean nastavikucanje = (stara_narudzba.length() > 0);
			SystemOut.println("arow11:---1121----" + row);
			SystemOut.println("stara_narudzba:---1121----" + stara_narudzba);	
			
			// The candidate value is parsed with -1 as the fallback. When the buffer is empty, a
			// digit is parsed with the buffer prepended, '-' is prefixed and '+' uses the text
			// after any '-'. When the buffer holds text, only the new character is parsed.
			double sStanje = NumberUtil.strToDoubleDef(
						(stara_narudzba.length()<=0 ? 
						  ((("" + znak).equals("-")) || (("" + znak).equals("+")) ? 
						   (("" + znak).equals("-") ? znak + stara_narudzba : stara_narudzba.substring(stara_narudzba.indexOf("-") + 1)) 
						   : stara_narudzba + znak)
						: ("" + znak))
						,-1) ;

			if(("" + znak).equals(".")) { 
				tacka = true;
			}

			if (("" + znak).equals("+") || ("" + znak).equals("-")) {
				predznak = true;
			}

			// A key is skipped if its parse result is -1. '.' is also skipped here, but tacka is
			// set for it, so the next digit lands after the decimal point.
			if ((sStanje != -1) && !(("" + znak).equals("."))) {
				// Trace for typing "1", "2", ".", "5": "1" starts the buffer (narudzba 1), "2"
				// appends to give "12", "." only sets tacka, and "5" appends ".5", giving "12.5"
				// (narudzba 12.5).
				if (!nastavikucanje) {
					stara_narudzba = sStanje + "";
					stara_narudzba = znak + "";
					narudzba = NumberUtil.strToDoubleDef(stara_narudzba,0);
					nastavikucanje = false;
				}
				else {
					// After a '+' or '-' key the buffer becomes the integer part of the parsed
					// value instead of being appended to.
					stara_narudzba = predznak ? ((int)sStanje) + "" : ((stara_narudzba + (tacka ? "." + znak : znak + "")));
					narudzba = NumberUtil.strToDoubleDef(stara_narudzba,0);
					tacka = false;
					predznak = false;
				}
				SystemOut.println("arow11:---11----" + row);
				SystemOut.println("stara_narudzba:---11----" + stara_narudzba);	
			}
		}else if(column == 15){
			boolean nastavikucanje = (stari_komentar.length() > 0);
			SystemOut.println("arow11:---1121----" + row);
			SystemOut.println("stari_komentar:---1121----" + stari_komentar);	
			// The first character replaces the comment. Later ones are appended while the buffer
			// is shorter than 20, so a comment never passes 20 characters.
			if (!nastavikucanje) {
				stari_komentar = znak + "";
				komentar = stari_komentar;
				nastavikucanje = false;
			} else  {
				if(stari_komentar.length() < 20){
				stari_komentar = stari_komentar + znak;
				komentar = stari_komentar;
			}
			}
			SystemOut.println("arow11:---11----" + row);
			SystemOut.println("stari_komentar:---11----" + stari_komentar);	
		}
	}		
	
	/**
	 * A nonzero NARUDZBA is written to table narudba; a zero quantity removes the row instead. The
	 * key is the year (multi-year only), sklaid, dok and the article's nomen ID, which is looked
	 * up by company and article code. The method always returns true and ends with onShow so the
	 * left grid and total reflect the change.
	 */
	public boolean upis(int arow) {	

		if(pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA") != 0){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));

			CursorTableModel rs = findCol("nomen", "ID");
			int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", nomenid);
			dodajUpis("KOMTID",komtid);
			// With no order date entered, the fixed date 01.01.0001 is written in its place.
			dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
			
			dodajUpis("NARUDZBA", pom_kartica_mreza.getDoubleAtCol(arow, "NARUDZBA"));
			// NABCENA1 gets the first price column, which printPressed fills with the chosen
			// supplier's price. NABCENA2 to NABCENA4 get the other three in their displayed order.
			// onShow reads them back in that same order.
			dodajUpis("NABCENA1", pom_kartica_mreza.getDoubleAtCol(arow, komtCenaNaziv1.replaceAll("'","")));
			dodajUpis("NABCENA2", pom_kartica_mreza.getDoubleAtCol(arow, komtCenaNaziv2.replaceAll("'","")));
			dodajUpis("NABCENA3", pom_kartica_mreza.getDoubleAtCol(arow, komtCenaNaziv3.replaceAll("'","")));
			dodajUpis("NABCENA4", pom_kartica_mreza.getDoubleAtCol(arow, komtCenaNaziv4.replaceAll("'","")));
			dodajUpis("KOMENTAR", pom_kartica_mreza.getStringAtCol(arow, "KOMENTAR"));
			
			insertTab("narudba");
		}else{
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", pom_kartica_mreza.getIntAtCol(arow, "SIFRA"));

			CursorTableModel rs = findCol("nomen", "ID");
			int nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			dodajUslov("NOMENID", nomenid);
			
			deleteTab("narudba");
		}

		
		onShow();
		return true;
	}
	
	public void printPressed(Component aControl, String aName, String aReport) {		
		// The "Dobavljači" and "Nabavne ..." buttons open entry forms instead of printing. The
		// second caption is built with the same Nazivi.cijene(false) text as in
		// layoutComponentsSaldo.
		if (aName.equalsIgnoreCase("Dobavljači")) {
			application.showFrame(new NarudbaDobavljaciUnos(application));		
			return;			
		}else if(aName.equalsIgnoreCase("Nabavne "+Nazivi.cijene(false))){
			application.showFrame(new NarudzbaNabcenaUnos(application));
			return;	
		}	

		// Runs the full header check. Unless aControl is one of the fields, every check in
		// unosIspravanDo applies.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		
		// Later checks override earlier ones, so a selected quantity sort wins over the code or
		// name sort. The final ORDER BY always sorts by the producer code K.SIFRA first.
		String orderBy = radioNaziv.isSelected() ? " N.NAZIV,N.SIFRA" : " N.SIFRA";
		if (radioNaziv.isSelected()) { orderBy = " N.NAZIV,N.SIFRA"; } 
		if (radioSifra.isSelected()) { orderBy = " N.SIFRA "; }
		if (radioKolicinaOpadajuci.isSelected()) { orderBy = " IZLAZ DESC "; }
		if (radioKolicinaRastuci.isSelected()) { orderBy = " IZLAZ ASC "; }
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String vrsta_skladista = (!rs.isEmpty()) ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		String cenaw = "CENA";
		if (vrsta_skladista.equalsIgnoreCase("V")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
		if (vrsta_skladista.equalsIgnoreCase("W")) { cenaw = "VEL."+Nazivi.CIJENA(false); }
		if (vrsta_skladista.equalsIgnoreCase("M")) { cenaw = "MAL."+Nazivi.CIJENA(false); }
		if (vrsta_skladista.equalsIgnoreCase("Q")) { cenaw = "MAL."+Nazivi.CIJENA(false)+"2"; }
		if (vrsta_skladista.equalsIgnoreCase("P")) { cenaw = "PROS."+Nazivi.CIJENA(false); }
		
		// Customer table lookups include the company code only when Opcije.komtpred is set.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent);
		CursorTableModel komt = readTab("komt");
		komtid = (!komt.isEmpty()) ? komt.getIntAtCol("ID") : 0;
		String adresa = (!komt.isEmpty()) ? komt.getStringAtCol("ADRESA") : "";
		String naziv_komt = (!komt.isEmpty()) ? komt.getStringAtCol("NAZIV") : "";
		String identbroj = (!komt.isEmpty()) ? komt.getStringAtCol("IDENTBROJ") : "";
		String maticni = (!komt.isEmpty()) ? komt.getStringAtCol("MATICNI") : "";
		String pdvbroj = (!komt.isEmpty()) ? komt.getStringAtCol("PDVBROJ") : "";
		
		int mjesto = (!komt.isEmpty()) ? komt.getIntAtCol("MESTO") : 0;
		dodajUslov("SIFRA",mjesto);		
		CursorTableModel mesto = readTab("mesto");
		int mjesto_sifra = (!mesto.isEmpty()) ? mesto.getIntAtCol("SIFRA") : 0;
		String mj_naziv = (!mesto.isEmpty()) ? mesto.getStringAtCol("NAZIV") : "";
		
		// Report parameters: warehouse details, and supplier details with the supplier's place
		// (mesto) looked up by the MESTO code.
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca); 
		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
		paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
		paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ") : "");
		paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
		paramsMap.put("adresa", adresa);
		paramsMap.put("naziv_komt", naziv_komt);
		paramsMap.put("identbroj", identbroj);
		paramsMap.put("maticni", maticni);
		paramsMap.put("pdvbroj", pdvbroj);
		paramsMap.put("mjesto_sifra", mjesto_sifra);
		paramsMap.put("mj_naziv", mj_naziv);
		paramsMap.put("komitent", komitent);
		paramsMap.put("cenaw", cenaw);	
		paramsMap.put("rpt_dok", dok);
		komtZaStampu = komitent;
		
		String sql = "";

		// Placeholder order must follow the SQL text. It is: IZLAZ dates, then godina for
		// NAR.GODINA (multi-year), then dok, then komtid (only for previous purchases with a
		// supplier), then sklaid, then godina for L.GODINA (multi-year), then the group range
		// (only when Grupa do is set), and last the producer ID.
		ArrayList<Object> params = new ArrayList<Object>();		
		params.add(datumOd);
		params.add(datumDo);

		if (Opcije.viseGodina) {			
			params.add(godina);	
		}
		
		params.add(dok);
		
		if(checkPrethodneNabavke.isSelected() && komitent != 0){
			params.add(komtid);
		}
		
		params.add(sklaid);
		
		if (Opcije.viseGodina) {			
			params.add(godina);	
		}
		
		if (grupaDo != 0) {			
			params.add(grupaOd);
			params.add(grupaDo);
		}	
		
		if (komitent_proizvodzac != 0) {			
			params.add(komtid_proizvodzac);
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		rs = readTab("narudba_dobavljaci");
		
		// Without a supplier setup for this company there are no price columns to build, so the
		// purchase-price entry form opens instead.
		if(rs.isEmpty()){	
			application.showFrame(new NarudzbaNabcenaUnos(application));
			return;
		}
		
		// unosIspravanDo has already required komtid to match one of KOMTID1 to KOMTID4. The
		// matching supplier's price comes first, named after that supplier, and IZNOS uses that
		// price. The other three keep their original order. For example, a match on KOMTID3 gives
		// NABCENA3, NABCENA1, NABCENA2, NABCENA4. The expression (L.KOLUL - L.KOLUL) is a zero of
		// the column's type, so an article with no saved order shows NARUDZBA 0.
		if(komtid == rs.getIntAtCol("KOMTID1")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NARNC.NABCENA1 " + komtCenaNaziv1 + "," + "ROUND(COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))*NARNC.NABCENA1,2)IZNOS,NARNC.NABCENA2 " 
				+ komtCenaNaziv2 + ",NARNC.NABCENA3 " + komtCenaNaziv3 + ",NARNC.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID2")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NARNC.NABCENA2 " + komtCenaNaziv1 + "," + "ROUND(COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))*NARNC.NABCENA2,2)IZNOS,NARNC.NABCENA1 " 
				+ komtCenaNaziv2 + ",NARNC.NABCENA3 " + komtCenaNaziv3 + ",NARNC.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID3")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NARNC.NABCENA3 " + komtCenaNaziv1 + "," + "ROUND(COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))*NARNC.NABCENA3,2)IZNOS,NARNC.NABCENA1 " 
				+ komtCenaNaziv2 + ",NARNC.NABCENA2 " + komtCenaNaziv3 + ",NARNC.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID4")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "4") + "'";
			sqlNabcene = "NARNC.NABCENA4 " + komtCenaNaziv1 + "," + "ROUND(COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))*NARNC.NABCENA4,2)IZNOS,NARNC.NABCENA1 " 
				+ komtCenaNaziv2 + ",NARNC.NABCENA2 " + komtCenaNaziv3 + ",NARNC.NABCENA3 " + komtCenaNaziv4;
		}
		
		// The inner query collects each article's stock (KOLUL - KOLIZ), its 'IZ'/'GR' outgoing
		// quantity between the two dates, and any saved order quantity for this document. The
		// outer query numbers the rows as RBR in ORDER BY RBR order. The INNER JOIN on promet with
		// VRPROM 'UL' limits the list to articles received from the chosen supplier, and it is
		// added only when "Prethodne nabavke" is ticked and a supplier is entered.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRA," + (radioKatBroj.isSelected() ? "T.KAT_BROJ," : "T.BAR_KOD,") +
			"T.NAZIV,T.FAB_BROJ,T.JM,T." + cenaw.replace(".", "_") + "," + 
			"T.LAGER, T.IZLAZ,T.NARUDZBA," + 
			"T." + komtCenaNaziv1.replaceAll("'", "`") + ",T.IZNOS" + ",T." + komtCenaNaziv2.replaceAll("'", "`") +
			",T." + komtCenaNaziv3.replaceAll("'", "`") + ",T." + komtCenaNaziv4.replaceAll("'", "`") + ",T.KOMENTAR " +  
			" FROM (SELECT @b:=0)b, ";				
		sql += "(SELECT DISTINCT N.SIFRA," + (radioKatBroj.isSelected() ? "N.KATBROJ KAT_BROJ," : "N.BAR_KOD,") + "N.NAZIV,N.FAB_BROJ,N.JM," +
			" C.PRODCENA " + cenaw.replace(".", "_") + "," +
			"(L.KOLUL - L.KOLIZ)LAGER," + 
			"(SELECT SUM(KOL) FROM promets WHERE NOMENID=L.NOMENID AND PROMETID IN (SELECT ID FROM promet WHERE SKLAID=L.SKLAID " +
        	(Opcije.viseGodina ? "   AND GODINA=L.GODINA" : "") + " AND VRPROM IN ('IZ','GR')" +
			" AND DPO BETWEEN ? AND ?))  IZLAZ," +
			"COALESCE(NAR.NARUDZBA,(L.KOLUL - L.KOLUL))NARUDZBA," + sqlNabcene + ",COALESCE(NAR.KOMENTAR,' ') KOMENTAR " +
			" FROM lager AS L" +
			" LEFT OUTER JOIN nomen AS N ON L.NOMENID=N.ID " +
			" LEFT OUTER JOIN grupa AS G ON N.GRUPAID=G.ID " +
			" LEFT OUTER JOIN komt AS K ON N.SIFRAPRID=K.ID " +
			" LEFT OUTER JOIN skla AS S ON  L.SKLAID=S.ID" +
			" LEFT OUTER JOIN narudba AS NAR ON  L.SKLAID=NAR.SKLAID " + (Opcije.viseGodina ? " and ?=NAR.GODINA" : "") +
			" and ?=NAR.DOK and  L.NOMENID=NAR.NOMENID " +
			" LEFT OUTER JOIN narudba_dobavljaci NARD ON S.SIFRAP=NARD.SIFRAP" + 
			" LEFT OUTER JOIN narudba_nabcena NARNC ON N.ID=NARNC.NOMENID" +
			" LEFT OUTER JOIN cenovnik AS C ON L.SKLAID = C.SKLAID " +
			(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "") +
			"  AND L.NOMENID = C.NOMENID " +
			(checkPrethodneNabavke.isSelected() && komitent != 0 ? "  INNER JOIN promets PS ON  L.NOMENID=PS.NOMENID INNER JOIN promet P ON P.SKLAID=L.SKLAID AND P.VRPROM='UL' AND P.ID=PS.PROMETID AND P.KOMTID=? " : "") +
			" WHERE L.SKLAID = ? " + (Opcije.viseGodina ? " AND L.GODINA=? " : "") + " AND N.PROIZVOD <> 'U' " + 
			(grupaDo != 0 ? " AND (G.SIFRA BETWEEN ? AND ?) " : "") +
			(komitent_proizvodzac != 0 ? "  AND N.SIFRAPRID = ? ": "") +
			" ORDER BY K.SIFRA,"+orderBy+" LIMIT 18446744073709551615)T ORDER BY RBR";
		
		// onShow must run after the grid model is replaced. It copies LAGER and IZLAZ into the
		// left grid by matching SIFRA. configureTable runs after the title is set so it can use
		// the newly built price column names.
		pom_kartica_mreza = DataCollector.vratiKursorZa(sql, params, new Integer[] { 9, 15 });

		onShow();
		report = aReport;
		naslov = Procedure.vratiNaslovReporta(report, aName); // nalazi ispravan naslov u skladu sa izvjestajem
		paramsMap.put("izv_naslov", naslov);
		configureTable();
		super.printPressed(aControl, aName, aReport);
	}

	/**
	 * Checks the header fields in screen order. When aControl is a given field, only the fields
	 * above it are checked before returning true, so leaving a field validates what comes before
	 * it. Each failure shows a message, moves focus to the faulty field and returns false.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) { return true; }
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifra skladišta je neispravna!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		if (aControl == txtGrupaOd) { return true; }
		
		if (aControl == txtGrupaDo) { 
			if(grupaDo == 0){
				// A blank "Grupa do" takes the "Grupa od" value, so for example Od 12 and Do blank
				// becomes the range 12 to 12. If "Grupa od" is also blank, "Grupa do" is cleared.
				txtGrupaDo.setText(txtGrupaOd.getText().length() > 0 ? grupaOd + "" : "");
			}
			return true;
		}	
		
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtKomitent_proizvodzac) { 
			return true;
		}	
		
		if (komitent_proizvodzac > 0 && txtKomitent_proizvodzac_Natpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifra proizvođača je neispravna.");                                                                    
			SwingUtil.setFocusTo(txtKomitent_proizvodzac, true);
			return false;
		}
			
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent_proizvodzac);
		CursorTableModel komtrs = readTab("komt");
		komtid_proizvodzac = (!komtrs.isEmpty()) ? komtrs.getIntAtCol("ID") : 0;		
		
		// On leaving the document field, txtDok, table narudba, column DOK and a SKLAID filter for
		// the current sklaid are passed to PrviSlobodanBrojListener.pronadji.
		if (aControl == txtDok) { 
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);			
			PrviSlobodanBrojListener.pronadji(txtDok,"narudba","DOK"," where  SKLAID=?  ",paramsDok); 
			return true; 
		}	
		
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Broj dokumenta je neophodan!");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		// On leaving the supplier field, the saved order's date and supplier are loaded for this
		// warehouse, year and document. An existing document's supplier is filled in and made
		// read-only; the field stays editable only when no supplier was found.
		if (aControl == txtKomitent) {
			if (Opcije.viseGodina) {			
				dodajUslov("GODINA", godina);	
			}
			dodajUslov("SKLAID", sklaid);
			dodajUslov("DOK", dok);
			CursorTableModel narudbars = readTab("narudba");	
			datum = (!narudbars.isEmpty()) ? narudbars.getDateAtCol("DATUM") : null;	
			komtid = (!narudbars.isEmpty()) ? narudbars.getIntAtCol("KOMTID") : 0;	
			
			dodajUslov("ID", komtid);
			CursorTableModel rskomt = findCol("komt","SIFRA");	
			komitent = (!rskomt.isEmpty()) ? rskomt.getIntAtCol("SIFRA") : 0;	
			txtKomitent.setText(komitent + "");
			txtKomitent.selectAll();
			txtKomitent.setEditable(komitent == 0);
			txtDatum.setText(Util.formatDate(datum) + "");	

			return true;
		}
		
		if (komitent == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite šifru komitenta!");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		
		if (txtKomitentNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komitent);
		CursorTableModel rskomt = readTab("komt");
		komtid = (!rskomt.isEmpty()) ? rskomt.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		rs = readTab("narudba_dobavljaci");
		
		if(rs.isEmpty()){	
			SwingUtil.setFocusTo(txtKomitent, true);
			SwingUtil.prikaziNeispravanUnos(this,"Nije urađen unos nabavnih " + Nazivi.cijena(false) + " za narudžbe!");
			application.showFrame(new NarudzbaNabcenaUnos(application));
			// The supplier must be one of the four configured in narudba_dobavljaci, because the
			// price columns are built only for those four.
			return false;
		}else if(komtid == rs.getIntAtCol("KOMTID1") || komtid == rs.getIntAtCol("KOMTID2") || komtid == rs.getIntAtCol("KOMTID3") || komtid == rs.getIntAtCol("KOMTID4")){
			
		}else{
			SwingUtil.prikaziNeispravanUnos(this,"Šifra komitenta je neispravna.");
			SwingUtil.setFocusTo(txtKomitent, true);
			BrowseListener.odreagujZa(txtKomitent);
			return false;
		}
		
		if (aControl == txtDatum) { return true; }
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite datum narudžbe!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		
		if (aControl == txtDatumOd) { return true; }
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) { return true; }
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// The sales period must not be reversed; equal dates are accepted.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum ne može biti veći od krajnjeg datuma!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		return true;
	}

	/**
	 * Reloads the saved order for sklaid, godina and dok into the left grid and shows the sum of
	 * its IZNOS column. It returns at once, changing nothing, when the company has no supplier
	 * setup. A local sqlNabcene is used, so the field built for the stock query is left as it is.
	 */
	public void onShow() {
	
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("narudba_dobavljaci");
		if(rs.isEmpty()){return;}
		String sqlNabcene = "";
		
		// The price column titles are rotated the same way as in printPressed. komtid 0 uses the
		// original order. Stored NABCENA1 is always listed first, because upis stores the chosen
		// supplier's price there.
		if(komtid == rs.getIntAtCol("KOMTID1") || komtid == 0){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NAR.NABCENA1 AS " + komtCenaNaziv1   + "," + "ROUND(NAR.NARUDZBA*NAR.NABCENA1,2)IZNOS,NAR.NABCENA2 " 
							+ komtCenaNaziv2 + ",NAR.NABCENA3 " + komtCenaNaziv3 + ",NAR.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID2")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NAR.NABCENA1 " + komtCenaNaziv1 + "," + "ROUND(NAR.NARUDZBA*NAR.NABCENA1,2)IZNOS,NAR.NABCENA2 " 
							+ komtCenaNaziv2 + ",NAR.NABCENA3 " + komtCenaNaziv3 + ",NAR.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID3")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "4") + "'";
			sqlNabcene = "NAR.NABCENA1 " + komtCenaNaziv1 + "," + "ROUND(NAR.NARUDZBA*NAR.NABCENA1,2)IZNOS,NAR.NABCENA2 " 
							+ komtCenaNaziv2 + ",NAR.NABCENA3 " + komtCenaNaziv3 + ",NAR.NABCENA4 " + komtCenaNaziv4;
		} else if (komtid == rs.getIntAtCol("KOMTID4")){
			komtCenaNaziv1 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV4")) : "1") + "'";
			komtCenaNaziv2 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV1")) : "2") + "'";
			komtCenaNaziv3 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV2")) : "3") + "'";
			komtCenaNaziv4 = "'N.C." + (!rs.isEmpty() ? nazivKolone(rs.getStringAtCol("KOMT_NAZIV3")) : "4") + "'";
			sqlNabcene = "NAR.NABCENA1 " + komtCenaNaziv1 + "," + "ROUND(NAR.NARUDZBA*NAR.NABCENA1,2)IZNOS,NAR.NABCENA2 " 
							+ komtCenaNaziv2 + ",NAR.NABCENA3 " + komtCenaNaziv3+ ",NAR.NABCENA4 " + komtCenaNaziv4;
		}

		ArrayList<Object> paramsNar = new ArrayList<Object>();					
		paramsNar.add(sklaid);
		
		if (Opcije.viseGodina) {			
			paramsNar.add(godina);	
		}
		
		paramsNar.add(dok);
		
		// LAGER and IZLAZ are zero placeholders (NARUDZBA minus itself), filled in below from the
		// right grid.
		final String SQL_LIST_NAR ="SELECT N.SIFRA,N.NAZIV," + (radioKatBroj.isSelected() ? "N.KATBROJ" : "N.FAB_BROJ") + " FAB_BROJ,N.JM," +
										"(NAR.NARUDZBA - NAR.NARUDZBA)LAGER," +							
										"(NAR.NARUDZBA-NAR.NARUDZBA)  IZLAZ," +							
										"NAR.NARUDZBA," + sqlNabcene + ",NAR.KOMENTAR " +
										// the fields of the order's report design IzvNarudzbaPrava
										",N.BAR_KOD,NAR.CENA,ROUND(NAR.NARUDZBA*NAR.CENA,2)VRIJEDNOST " +
									" FROM narudba NAR " + 
									"LEFT OUTER JOIN nomen N ON NAR.NOMENID=N.ID " +
									"WHERE NAR.SKLAID=? " + (Opcije.viseGodina ? "AND NAR.GODINA=? ": "") + "AND NAR.DOK=?  ";
		
		pom_kartica = DataCollector.vratiKursorZa(SQL_LIST_NAR, paramsNar);		

		
		// Each saved order line whose SIFRA also appears in the right grid gets that row's LAGER
		// and IZLAZ values.
		if (pom_kartica_mreza.getColumnCount()!=0) {
			for (int i = 0; i < pom_kartica.getRowCount(); i++) {
				for (int j = 0; j < pom_kartica_mreza.getRowCount(); j++) {
					if(pom_kartica_mreza.getIntAtCol(j,"SIFRA") == pom_kartica.getIntAtCol(i,"SIFRA")){
						pom_kartica.setValueAt(pom_kartica_mreza.getDoubleAtCol(j,"LAGER"), i, "LAGER");
						pom_kartica.setValueAt(pom_kartica_mreza.getDoubleAtCol(j,"IZLAZ"), i, "IZLAZ");
					}
				}
			}
		}
		
		configureTable1();
		
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {"IZNOS"});		
		txtSaldoVrednost.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("IZNOS").doubleValue(),2)).trim());
	}

	/**
	 * Strips single quotes, backticks and backslashes from a supplier name, so it cannot break the
	 * quoted alias or the backtick reference built from it. A null name becomes "", which leaves
	 * the title as just "N.C.".
	 */
	private static String nazivKolone(String naziv) {
		return naziv == null ? "" : naziv.replaceAll("['`\\\\]", "");
	}

	/**
	 * Postavljanje modela tabele
	 */
	protected void configureTable1() {
		// The left grid shows only SIFRA, NAZIV and NARUDZBA. The other columns get width 0 but
		// stay in the model for the total and the report.
		if (pom_kartica.getColumnCount()!=0) {
			tblSpisak1.setModel(pom_kartica);
			tblSpisak1.setRowHeight((int)(25 * Procedure.fh));
			
			SwingUtil.setColumn(tblSpisak1,"SIFRA", 3, 10, 100);
			SwingUtil.setColumn(tblSpisak1,"NAZIV", 10, 30, 150);
			SwingUtil.setColumn(tblSpisak1,"FAB_BROJ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"JM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"LAGER", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"IZLAZ", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"NARUDZBA", 10, 30, 80);
			SwingUtil.setColumn(tblSpisak1,komtCenaNaziv1.replaceAll("'","") , 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"IZNOS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,komtCenaNaziv2.replaceAll("'",""), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,komtCenaNaziv3.replaceAll("'",""), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,komtCenaNaziv4.replaceAll("'",""), 0, 0, 0);
			SwingUtil.setColumn(tblSpisak1,"KOMENTAR", 0, 0, 0);
		}
	}	
	
}
