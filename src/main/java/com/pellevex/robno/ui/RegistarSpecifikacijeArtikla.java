/*
 * Provides a Swing registry window for one packaging specification record per article, stored in
 * table nomenspec and keyed by the article's nomen.ID (NOMENID). The article code typed in
 * txtNomen is turned into that ID by unosIspravanDo. citanje, upis and brisanje then read, insert
 * or delete the nomenspec row by that ID. saEkrana and naEkran copy values between the text fields
 * and the matching String members, which act as the shared state between those methods. A list
 * filled by SQL_LIST shows the company's specifications, and picking a row loads that article back
 * into the form. printPressed runs a report for the whole company, or only for the current article
 * when one is set.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class RegistarSpecifikacijeArtikla extends RegistarFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Its single parameter is the company code, bound in onShow. The aliases ARTIKAL and BROJ are
	 * the names configureTable looks up, and column 1 (index 0) is the article code that
	 * onItemSelect copies back into txtNomen.
	 */
	public static final String SQL_LIST = "SELECT N.SIFRA AS ARTIKAL" // 1
			+ ", BROJ_KOM_PAKET AS BROJ" // 2
			+ ", TEZINA_PAKETA" // 3
			+ ", DATUM" // 4
			+ ", BARCODE_PAKETA" // 5
			+ ", BROJROLNI" // 6
			+ ", VRSTA_PALETE" // 7
			+ " FROM nomenspec NS LEFT OUTER JOIN nomen AS N ON N.ID=NS.NOMENID "
			+ " WHERE N.SIFRAP=?" // 1-sn
			+ " ORDER BY N.SIFRA"; // 1
	// Definisanje promenljivih za upis u tabelu
	private int nomenid = 0;
	/**
	 * Article code parsed from txtNomen, where 0 means blank or non-numeric. The nomenid above is
	 * set only by unosIspravanDo's lookup and is the key used by citanje, upis and brisanje.
	 */
	private int sifran = 0;
	/**
	 * Each String below mirrors one nomenspec column. It holds trimmed screen text after saEkrana,
	 * or the stored value (or "" when no row exists) after citanje.
	 */
	private String brKomPaketa = "";
	private String dimMaramice = "";
	private String dimGotPaketa = "";
	private String tezinaPaketa = "";
	private String usi = "";
	private String datum = "";
	private String poprecniVar = "";
	private String uzduzniVar = "";
	private String barcodePaketa = "";
	private String brKomadaKomercKut = "";
	private String barcodeKomercPak = "";
	private String brKomadaTrKut = "";
	private String brojRolni = "";
	private String etiketaTrKut = "";
	private String datumTrKut = "";
	private String barcodeTrPak = "";
	private String brKomadaRedPaleta = "";
	private String ukupanBrKomPaleta = "";
	private String vrstaPalete = "";
	private String pHGotProizvod = "";
	private String kartonskeIvice = "";
	private String verzija = "";
	private String plSpecifikacija = "";
	private String opis = "";

	// Deklaracija komponenti
	private JTextField txtNomen;
	private JTextField txtNomenNatpis;
	private JTextField txtBrKomPaketa;
	private JTextField txtDimMaramice;
	private JTextField txtDimGotPaketa;
	private JTextField txtTezinaPaketa;
	private JTextField txtUsi;
	private JTextField txtDatum;
	private JTextField txtPoprecniVar;
	private JTextField txtUzduzniVar;
	private JTextField txtBarcodePaketa;
	private JTextField txtBrKomadaKomercKut;
	private JTextField txtBarcodeKomercPak;
	private JTextField txtBrKomadaTrKut;
	private JTextField txtBrojRolni;
	private JTextField txtEtiketaTrKut;
	private JTextField txtDatumTrKut;
	private JTextField txtBarcodeTrPak;
	private JTextField txtBrKomadaRedPaleta;
	private JTextField txtUkupanBrKomPaleta;
	private JTextField txtVrstaPalete;
	private JTextField txtpHGotProizvod;
	private JTextField txtKartonskeIvice;
	private JTextField txtVerzija;
	private JTextField txtPlSpecifikacija;
	private JTextField txtOpis;

	/**
	 * List model; it gets no query until onShow, so it has no columns before the window is shown.
	 */
	private DBTableModel mdlSpisak;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RegistarSpecifikacijeArtikla(Application aApp) {
		super(aApp, 700, 180);
		setTitle("Registar specifikacije artikla");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();

		// The article code is the first thing entered, because every other field's check depends
		// on it.
		SwingUtil.setFocusTo(txtNomen, true);
	}

	@SuppressWarnings("unchecked")
	protected void initComponents() {
		// The name listener looks up NAZIV in NOMEN by SIFRA and shows it in the read-only
		// txtNomenNatpis. The key listener lets the user browse articles into this field.
		txtNomen = SwingUtil.createSelectAllTextField(60, true);
		txtNomen.addFocusListener(new ProveraUnosaListener(this));
		txtNomen.setDocument(new StringDocument(6));
		txtNomenNatpis = SwingUtil.createReadOnlyTextField(300);
		txtNomen.addFocusListener(new NazivPoKljucuListener(txtNomen, txtNomenNatpis,
				"NOMEN", "SIFRA", "NAZIV"));
		txtNomen.addKeyListener(KeyListeners.browseNomen(txtNomen, application, potvrda));
		
		
		txtBrKomPaketa = SwingUtil.createSelectAllTextField(100, true);
		txtBrKomPaketa.setDocument(new StringDocument(100));
		txtBrKomPaketa.addFocusListener(new ProveraUnosaListener(this));
		// txtBrKomPaketa is the only field that also gets SviPodaciZaSifruListener. onItemSelect
		// fires it explicitly through odreagujZa after a list row is picked.
		txtBrKomPaketa.addFocusListener(new SviPodaciZaSifruListener(this));

		txtDimMaramice = SwingUtil.createSelectAllTextField(100, true);
		txtDimMaramice.setDocument(new StringDocument(100));
		txtDimMaramice.addFocusListener(new ProveraUnosaListener(this));

		txtDimGotPaketa = SwingUtil.createSelectAllTextField(100, true);
		txtDimGotPaketa.setDocument(new StringDocument(100));
		txtDimGotPaketa.addFocusListener(new ProveraUnosaListener(this));

		txtTezinaPaketa = SwingUtil.createSelectAllTextField(100, true);
		txtTezinaPaketa.setDocument(new StringDocument(100));
		txtTezinaPaketa.addFocusListener(new ProveraUnosaListener(this));

		txtUsi = SwingUtil.createSelectAllTextField(100, true);
		txtUsi.setDocument(new StringDocument(100));
		txtUsi.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(100, true);
		txtDatum.setDocument(new StringDocument(100));
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtPoprecniVar = SwingUtil.createSelectAllTextField(100, true);
		txtPoprecniVar.setDocument(new StringDocument(100));
		txtPoprecniVar.addFocusListener(new ProveraUnosaListener(this));

		txtUzduzniVar = SwingUtil.createSelectAllTextField(100, true);
		txtUzduzniVar.setDocument(new StringDocument(100));
		txtUzduzniVar.addFocusListener(new ProveraUnosaListener(this));

		txtBarcodePaketa = SwingUtil.createSelectAllTextField(100, true);
		txtBarcodePaketa.setDocument(new StringDocument(100));
		txtBarcodePaketa.addFocusListener(new ProveraUnosaListener(this));

		txtBrKomadaKomercKut = SwingUtil.createSelectAllTextField(100, true);
		txtBrKomadaKomercKut.setDocument(new StringDocument(100));
		txtBrKomadaKomercKut.addFocusListener(new ProveraUnosaListener(this));

		txtBarcodeKomercPak = SwingUtil.createSelectAllTextField(100, true);
		txtBarcodeKomercPak.setDocument(new StringDocument(100));
		txtBarcodeKomercPak.addFocusListener(new ProveraUnosaListener(this));

		txtBrKomadaTrKut = SwingUtil.createSelectAllTextField(100, true);
		txtBrKomadaTrKut.setDocument(new StringDocument(100));
		txtBrKomadaTrKut.addFocusListener(new ProveraUnosaListener(this));

		txtBrojRolni = SwingUtil.createSelectAllTextField(100, true);
		txtBrojRolni.setDocument(new StringDocument(100));
		txtBrojRolni.addFocusListener(new ProveraUnosaListener(this));

		txtEtiketaTrKut = SwingUtil.createSelectAllTextField(100, true);
		txtEtiketaTrKut.setDocument(new StringDocument(100));
		txtEtiketaTrKut.addFocusListener(new ProveraUnosaListener(this));

		txtDatumTrKut = SwingUtil.createSelectAllTextField(100, true);
		txtDatumTrKut.setDocument(new StringDocument(100));
		txtDatumTrKut.addFocusListener(new ProveraUnosaListener(this));

		txtBarcodeTrPak = SwingUtil.createSelectAllTextField(100, true);
		txtBarcodeTrPak.setDocument(new StringDocument(100));
		txtBarcodeTrPak.addFocusListener(new ProveraUnosaListener(this));

		txtBrKomadaRedPaleta = SwingUtil.createSelectAllTextField(100, true);
		txtBrKomadaRedPaleta.setDocument(new StringDocument(100));
		txtBrKomadaRedPaleta.addFocusListener(new ProveraUnosaListener(this));

		txtUkupanBrKomPaleta = SwingUtil.createSelectAllTextField(100, true);
		txtUkupanBrKomPaleta.setDocument(new StringDocument(100));
		txtUkupanBrKomPaleta.addFocusListener(new ProveraUnosaListener(this));

		txtVrstaPalete = SwingUtil.createSelectAllTextField(100, true);
		txtVrstaPalete.setDocument(new StringDocument(100));
		txtVrstaPalete.addFocusListener(new ProveraUnosaListener(this));

		txtpHGotProizvod = SwingUtil.createSelectAllTextField(100, true);
		txtpHGotProizvod.setDocument(new StringDocument(100));
		txtpHGotProizvod.addFocusListener(new ProveraUnosaListener(this));

		txtKartonskeIvice = SwingUtil.createSelectAllTextField(100, true);
		txtKartonskeIvice.setDocument(new StringDocument(100));
		txtKartonskeIvice.addFocusListener(new ProveraUnosaListener(this));

		txtVerzija = SwingUtil.createSelectAllTextField(100, true);
		txtVerzija.setDocument(new StringDocument(100));
		txtVerzija.addFocusListener(new ProveraUnosaListener(this));

		txtPlSpecifikacija = SwingUtil.createSelectAllTextField(100, true);
		txtPlSpecifikacija.setDocument(new StringDocument(100));
		txtPlSpecifikacija.addFocusListener(new ProveraUnosaListener(this));
		
		txtOpis = SwingUtil.createSelectAllTextField(100, true);
		txtOpis.setDocument(new StringDocument(100));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		// After the last field, focus moves to the first button in pnlButtons instead of wrapping
		// back into the form.
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		// The article row sits in NORTH, twelve fields go into the left grid (WEST) and the other
		// twelve into the right grid (EAST). Each label is 130 wide, so the inputs line up.
		JPanel content = createBorderPane();
		JPanel borderLijevi = createGridPane(0, 1);
		JPanel borderDesni = createGridPane(0, 1);
		JPanel row = createFlowPane();

		row.add(SwingUtil.createJLabel("Artikal:", 130));
		row.add(txtNomen);
		row.add(txtNomenNatpis);
		content.add(row, BorderLayout.NORTH);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.komt.paket:", 130));
		row.add(txtBrKomPaketa);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dim.maramice:", 130));
		row.add(txtDimMaramice);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dim.got.paketa:", 130));
		row.add(txtDimGotPaketa);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Težina paketa:", 130));
		row.add(txtTezinaPaketa);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Uši:", 130));
		row.add(txtUsi);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 130));
		row.add(txtDatum);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poprečni var:", 130));
		row.add(txtPoprecniVar);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Uzdužni var:", 130));
		row.add(txtUzduzniVar);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Barcode paketa:", 130));
		row.add(txtBarcodePaketa);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.kom.komerc.kut:", 130));
		row.add(txtBrKomadaKomercKut);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Barcode komerc.pak:", 130));
		row.add(txtBarcodeKomercPak);
		borderLijevi.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.kom.tr.kut:", 130));
		row.add(txtBrKomadaTrKut);
		borderLijevi.add(row);
				
		content.add(borderLijevi, BorderLayout.WEST);
		
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj rolni:", 130));
		row.add(txtBrojRolni);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Etiketa tr.kut:", 130));
		row.add(txtEtiketaTrKut);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum tr.kut:", 130));
		row.add(txtDatumTrKut);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Barcode tr.pak:", 130));
		row.add(txtBarcodeTrPak);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.kom.red.paleta:", 130));
		row.add(txtBrKomadaRedPaleta);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ukupan br.kom.paleta:", 130));
		row.add(txtUkupanBrKomPaleta);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta palete:", 130));
		row.add(txtVrstaPalete);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("pH got.proiz:", 130));
		row.add(txtpHGotProizvod);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Kartonske ivice:", 130));
		row.add(txtKartonskeIvice);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Verzija:", 130));
		row.add(txtVerzija);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pl.specifikacija:", 130));
		row.add(txtPlSpecifikacija);
		borderDesni.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 130));
		row.add(txtOpis);
		borderDesni.add(row);

		content.add(borderDesni, BorderLayout.EAST);
		
		aContainer.add(content);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onShow() {
		// The company code fills the one ? in SQL_LIST. configureTable runs after setQuery so that
		// the columns already exist.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// With no query run yet the model has no columns, so there is nothing to set up.
		if (mdlSpisak.getColumnCount() == 0)
			return;
		tblSpisak.setModel(mdlSpisak);
		// The column names must match the aliases in SQL_LIST exactly, or these settings find no
		// column.
		SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 60, 80, 100);
		SwingUtil.setColumn(tblSpisak, "BROJ", "Broj", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "TEZINA_PAKETA", "Težina paketa", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "DATUM", "Datum", 70, 120, 200);
		SwingUtil.setColumn(tblSpisak, "BARCODE_PAKETA",
				"Bar kod paketa", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak, "BROJROLNI", "Broj rolni", 30, 50, 70);
		SwingUtil.setColumn(tblSpisak, "VRSTA_PALETE", "Vrsta palete", 50, 100, 150);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// strToIntDef falls back to 0. For example, "  123 " becomes 123, while "abc" or an empty
		// field becomes 0, which unosIspravanDo rejects. The other fields are only trimmed, never
		// parsed, even the counts.
		sifran = NumberUtil.strToIntDef(txtNomen.getText().trim(), 0);
		brKomPaketa = txtBrKomPaketa.getText().trim();
		dimMaramice = txtDimMaramice.getText().trim();
		dimGotPaketa = txtDimGotPaketa.getText().trim();
		tezinaPaketa = txtTezinaPaketa.getText().trim();
		usi = txtUsi.getText().trim();
		datum = txtDatum.getText().trim();
		poprecniVar = txtPoprecniVar.getText().trim();
		uzduzniVar = txtUzduzniVar.getText().trim();
		barcodePaketa = txtBarcodePaketa.getText().trim();
		brKomadaKomercKut = txtBrKomadaKomercKut.getText().trim();
		barcodeKomercPak = txtBarcodeKomercPak.getText().trim();
		brKomadaTrKut = txtBrKomadaTrKut.getText().trim();
		brojRolni = txtBrojRolni.getText().trim();
		etiketaTrKut = txtEtiketaTrKut.getText().trim();
		datumTrKut = txtDatumTrKut.getText().trim();
		barcodeTrPak = txtBarcodeTrPak.getText().trim();
		brKomadaRedPaleta = txtBrKomadaRedPaleta.getText().trim();
		ukupanBrKomPaleta = txtUkupanBrKomPaleta.getText().trim();
		vrstaPalete = txtVrstaPalete.getText().trim();
		pHGotProizvod = txtpHGotProizvod.getText().trim();
		kartonskeIvice = txtKartonskeIvice.getText().trim();
		verzija = txtVerzija.getText().trim();
		plSpecifikacija = txtPlSpecifikacija.getText().trim();
		opis = txtOpis.getText().trim();
		
	}

	/**
	 * When no record was found, every field is cleared but txtNomen keeps what the user typed, so
	 * a new specification can be entered for that code. The final call refreshes the name shown
	 * beside the code.
	 */
	public void naEkran() {
		if (slogPronadjen) {
			txtNomen.setText(String.valueOf(sifran));
		}
		txtBrKomPaketa.setText(slogPronadjen ? brKomPaketa : "");
		txtDimMaramice.setText(slogPronadjen ? dimMaramice : "");
		txtDimGotPaketa.setText(slogPronadjen ? dimGotPaketa : "");
		txtTezinaPaketa.setText(slogPronadjen ? tezinaPaketa : "");
		txtUsi.setText(slogPronadjen ? usi : "");
		txtDatum.setText(slogPronadjen ? datum : "");
		txtPoprecniVar.setText(slogPronadjen ? poprecniVar : "");
		txtUzduzniVar.setText(slogPronadjen ? uzduzniVar : "");
		txtBarcodePaketa.setText(slogPronadjen ? barcodePaketa : "");
		txtBrKomadaKomercKut.setText(slogPronadjen ? brKomadaKomercKut : "");
		txtBarcodeKomercPak.setText(slogPronadjen ? barcodeKomercPak : "");
		txtBrKomadaTrKut.setText(slogPronadjen ? brKomadaTrKut : "");
		txtBrojRolni.setText(slogPronadjen ? brojRolni : "");
		txtEtiketaTrKut.setText(slogPronadjen ? etiketaTrKut : "");
		txtDatumTrKut.setText(slogPronadjen ? datumTrKut : "");
		txtBarcodeTrPak.setText(slogPronadjen ? barcodeTrPak : "");
		txtBrKomadaRedPaleta.setText(slogPronadjen ? brKomadaRedPaleta : "");
		txtUkupanBrKomPaleta.setText(slogPronadjen ? ukupanBrKomPaleta : "");
		txtVrstaPalete.setText(slogPronadjen ? vrstaPalete : "");
		txtpHGotProizvod.setText(slogPronadjen ? pHGotProizvod : "");
		txtKartonskeIvice.setText(slogPronadjen ? kartonskeIvice : "");
		txtVerzija.setText(slogPronadjen ? verzija : "");
		txtPlSpecifikacija.setText(slogPronadjen ? plSpecifikacija : "");
		txtOpis.setText(slogPronadjen ? opis : "");
		
		NazivPoKljucuListener.odreagujZa(txtNomen);
	}

	@SuppressWarnings("rawtypes")
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtNomen)
			return true;

		// Reloads all members from the screen, so sifran reflects the current text.
		saEkrana();
		if (sifran == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru artikla.");
			SwingUtil.setFocusTo(txtNomen, true);
			return false;
		}
		
		// The lookup is narrowed to the current company only when Opcije.nomenpred is set;
		// otherwise it matches on the article code alone.
		if(Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifran);
		CursorTableModel rs = findCol("nomen", "ID");
		// An empty result leaves nomenid at 0. For example, code 123 missing from nomen gives 0
		// and the error below, with focus returned to the code field.
		nomenid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		if (nomenid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)
					+ " ste pogrešnu šifru artikla!!");
			SwingUtil.setFocusTo(txtNomen, true);
			return false;
		}
		
		if (aControl == txtBrKomPaketa)
			return true;
		if (aControl == txtDimMaramice)
			return true;
		if (aControl == txtDimGotPaketa)
			return true;
		if (aControl == txtTezinaPaketa)
			return true;
		if (aControl == txtUsi)
			return true;
		if (aControl == txtDatum)
			return true;
		if (aControl == txtPoprecniVar)
			return true;
		if (aControl == txtUzduzniVar)
			return true;
		if (aControl == txtBarcodePaketa)
			return true;
		if (aControl == txtBrKomadaKomercKut)
			return true;
		if (aControl == txtBarcodeKomercPak)
			return true;
		if (aControl == txtBrKomadaTrKut)
			return true;
		if (aControl == txtBrojRolni)
			return true;
		if (aControl == txtEtiketaTrKut)
			return true;
		if (aControl == txtDatumTrKut)
			return true;
		if (aControl == txtBarcodeTrPak)
			return true;
		if (aControl == txtBrKomadaRedPaleta)
			return true;
		if (aControl == txtUkupanBrKomPaleta)
			return true;
		if (aControl == txtVrstaPalete)
			return true;
		if (aControl == txtpHGotProizvod)
			return true;
		if (aControl == txtKartonskeIvice)
			return true;
		if (aControl == txtVerzija)
			return true;
		if (aControl == txtPlSpecifikacija)
			return true;
		if (aControl == txtOpis)
			return true;
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void deletePressed(Component aControl) {
		// Reads first so that the delete happens only when a record exists. The confirmation text
		// uses sifran, which citanje's saEkrana has just refreshed. This local potvrda is separate
		// from the potvrda field passed to browseNomen.
		citanje();
		if (!slogPronadjen)
			return;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal \""
				+ sifran + "\"");
		if (!potvrda)
			return;
		super.deletePressed(aControl);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean citanje() {
		// saEkrana refreshes sifran, but nomenid is not looked up here. This relies on
		// unosIspravanDo having run for the current code, otherwise the read uses a stale or zero
		// ID. Typed field values are then replaced by the stored ones, or by "" when no row
		// exists.
		saEkrana();
		dodajUslov("NOMENID", nomenid);
		CursorTableModel rs = readTab("nomenspec");
		slogPronadjen = !rs.isEmpty();
		// When no row is found, every member becomes "", so naEkran clears the fields. The column
		// OPIS1 maps to opis.
		brKomPaketa = slogPronadjen ? rs.getStringAtCol("BROJ_KOM_PAKET") : "";
		dimMaramice = slogPronadjen ? rs.getStringAtCol("DIM_MARAMICE") : "";
		dimGotPaketa = slogPronadjen ? rs.getStringAtCol("DIM_GOTOVOG_PAKETA") : "";
		tezinaPaketa = slogPronadjen ? rs.getStringAtCol("TEZINA_PAKETA") : "";
		usi = slogPronadjen ? rs.getStringAtCol("USI") : "";
		datum = slogPronadjen ? rs.getStringAtCol("DATUM") : "";
		poprecniVar = slogPronadjen ? rs.getStringAtCol("POPRECNI_VAR") : "";
		uzduzniVar = slogPronadjen ? rs.getStringAtCol("UZDUZNI_VAR") : "";
		barcodePaketa = slogPronadjen ? rs.getStringAtCol("BARCODE_PAKETA") : "";
		brKomadaKomercKut = slogPronadjen ? rs.getStringAtCol("BR_KOM_KOMERC_KUT") : "";
		barcodeKomercPak = slogPronadjen ? rs.getStringAtCol("BARCODE_KOMERC_PAK") : "";
		brKomadaTrKut = slogPronadjen ? rs.getStringAtCol("BR_KOM_TR_KUT") : "";
		brojRolni = slogPronadjen ? rs.getStringAtCol("BROJROLNI") : "";
		etiketaTrKut = slogPronadjen ? rs.getStringAtCol("ETIKETA_TR_KUT") : "";
		datumTrKut = slogPronadjen ? rs.getStringAtCol("DATUM_TR_KUT") : "";
		barcodeTrPak = slogPronadjen ? rs.getStringAtCol("BARCODE_TR_PAK") : "";
		brKomadaRedPaleta = slogPronadjen ? rs.getStringAtCol("BR_KOM_RED_PALETA") : "";
		ukupanBrKomPaleta = slogPronadjen ? rs.getStringAtCol("UKUPAN_BR_KOM_PAL") : "";
		vrstaPalete = slogPronadjen ? rs.getStringAtCol("VRSTA_PALETE") : "";
		pHGotProizvod = slogPronadjen ? rs.getStringAtCol("PH_GOT_PROIZ") : "";
		kartonskeIvice = slogPronadjen ? rs.getStringAtCol("KARTONSKE_IVICE") : "";
		verzija = slogPronadjen ? rs.getStringAtCol("VERZIJA") : "";
		plSpecifikacija = slogPronadjen ? rs.getStringAtCol("PL_SPECIFIKACIJA") : "";
		opis = slogPronadjen ? rs.getStringAtCol("OPIS1") : "";		
		return slogPronadjen;
	}

	@SuppressWarnings("rawtypes")
	public boolean upis() {
		// Writes all 24 members as they were last set, without calling saEkrana itself. The caller
		// must have synced the screen beforehand, and nomenid must come from a successful
		// unosIspravanDo.
		dodajUslov("NOMENID", nomenid);
		dodajUpis("BROJ_KOM_PAKET", brKomPaketa);
		dodajUpis("DIM_MARAMICE", dimMaramice);
		dodajUpis("DIM_GOTOVOG_PAKETA", dimGotPaketa);
		dodajUpis("TEZINA_PAKETA", tezinaPaketa);
		dodajUpis("USI", usi);
		dodajUpis("DATUM", datum);
		dodajUpis("POPRECNI_VAR", poprecniVar);
		dodajUpis("UZDUZNI_VAR", uzduzniVar);
		dodajUpis("BARCODE_PAKETA", barcodePaketa);
		dodajUpis("BR_KOM_KOMERC_KUT", brKomadaKomercKut);
		dodajUpis("BARCODE_KOMERC_PAK", barcodeKomercPak);
		dodajUpis("BR_KOM_TR_KUT", brKomadaTrKut);
		dodajUpis("BROJROLNI", brojRolni);
		dodajUpis("ETIKETA_TR_KUT", etiketaTrKut);
		dodajUpis("DATUM_TR_KUT", datumTrKut);
		dodajUpis("BARCODE_TR_PAK", barcodeTrPak);
		dodajUpis("BR_KOM_RED_PALETA", brKomadaRedPaleta);
		dodajUpis("UKUPAN_BR_KOM_PAL", ukupanBrKomPaleta);
		dodajUpis("VRSTA_PALETE", vrstaPalete);
		dodajUpis("PH_GOT_PROIZ", pHGotProizvod);
		dodajUpis("KARTONSKE_IVICE", kartonskeIvice);
		dodajUpis("VERZIJA", verzija);
		dodajUpis("PL_SPECIFIKACIJA", plSpecifikacija);
		dodajUpis("OPIS1", opis);			
		
		return insertTab("nomenspec");
	}

	@SuppressWarnings({ "rawtypes" })
	public boolean brisanje() {
		// The delete condition uses nomenid as already set; the saEkrana call after it does not
		// change that key.
		dodajUslov("NOMENID", nomenid);
		saEkrana();
		return deleteTab("nomenspec");
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtNomen, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is ARTIKAL, the article code. In edit mode only focus moves to the code.
		// Otherwise validation runs as if leaving txtBrKomPaketa, which resolves nomenid, and the
		// listener then fills the form for that article.
		txtNomen.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode)
			SwingUtil.setFocusTo(txtNomen, true);
		else
			unosIspravanDo(txtBrKomPaketa);
		SviPodaciZaSifruListener.odreagujZa(txtBrKomPaketa);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void printPressed(Component aControl) {
		// The parameter order must follow the ? placeholders: the company code always comes first,
		// and the article code is added only when sifran is non-zero, matching the optional " AND
		// N.SIFRA=?". For example, sifran 0 gives one parameter and a report over the whole
		// company. sifran is the value last set by saEkrana, not re-read from the screen.
		final Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		final ArrayList<Object> params = new ArrayList<Object>();

		params.add(Procedure.sifra_preduzeca);
		if (sifran != 0)
			params.add(sifran);

		final StampaDialog sd = new StampaDialog(application.getMainFrame(),
				"RegistarSpecifikacijeArtikla", getTitle());
		// Cancelling the print dialog ends here without running a report. Otherwise the report
		// title comes from the dialog.
		if (!sd.execute())
			return;
		paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
		final String SQL_REPORT = "SELECT N.SIFRA AS SIFRA,N.NAZIV AS ARTIKAL"
				+ ", BROJ_KOM_PAKET,DIM_MARAMICE, DIM_GOTOVOG_PAKETA, TEZINA_PAKETA,USI, DATUM,POPRECNI_VAR"
				+ ", UZDUZNI_VAR, BARCODE_PAKETA, BR_KOM_KOMERC_KUT,BARCODE_KOMERC_PAK"
				+ ", BR_KOM_TR_KUT,BROJROLNI"
				+ ", ETIKETA_TR_KUT, DATUM_TR_KUT, BARCODE_TR_PAK"
				+ ", BR_KOM_RED_PALETA, UKUPAN_BR_KOM_PAL,VRSTA_PALETE, PH_GOT_PROIZ, KARTONSKE_IVICE, VERZIJA, PL_SPECIFIKACIJA,OPIS1 "
				+ " FROM nomenspec AS NS LEFT OUTER JOIN nomen AS N ON N.ID=NS.NOMENID "
				+ " WHERE N.SIFRAP=?" + (sifran != 0 ? " AND N.SIFRA=?" : "");
		// The dialog's naStampac and stampacOpciono settings are passed through unchanged.
		new PokreniReport("RegistarSpecifikacijeArtikla", SQL_REPORT, params,
				paramsMap, application, sd.naStampac, sd.stampacOpciono);
	}
}
