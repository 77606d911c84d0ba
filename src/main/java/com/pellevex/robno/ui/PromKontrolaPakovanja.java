/*
 * Drives a packing check for one stored document, comparing scanned barcodes against the
 * document's items. The user picks a document number, and validating the date field reads the
 * promet header, customer and delivery unit, and the crate balance. It then calls printPressed
 * with an empty name, which loads the document items into pom_kartica_promet. Each scanned barcode
 * then passes through unosIspravanDo to upis, which writes or deletes a pakovanje_kontrola row
 * carrying a status letter. onShow reloads those rows, marks matched document items and sets
 * ispravan, which drives the colour of the status field and the email export.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.KorisnikIzmjena;
import com.pellevex.basetools.ui.StampaDialog;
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

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

public class PromKontrolaPakovanja extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifras;

	private JTextField txtSifrasNatpis;

	private JTextField txtSifrasVrsta;

	private JTextField txtBarkod;

	private JTextField txtKomtNaziv;

	private JTextField txtKomtAdresa;

	private JTextField txtKomtPoslovna;

	private JTextField txtKomtPoslovnaAdresa;

	private JTextField txtKomtMjesto;

	private JTextField txtPaleta;

	private JTextField txtSerija;

	private JTextField txtRokTrajanja;

	private JTextField txtBarKod;

	private JTextField txtFKol;

	private JTextField txtKKol;

	private JTextField txtLokacija;

	private JTextField txtVrprom;

	private JTextField txtVrpromNatpis;
	
	/**
	 * Scanned code as read by saEkrana, or "0" when the field is empty. upis uses it to look up
	 * the article and stores it in the BARKOD column.
	 */
	private String barkod = "";
	
	private JTextField txtRadiFokusa;
	
	private JTextField txtDok;
	
	private JTextField txtKol;
	
	private JTextField txtSifran;
	
	private JTextField txtSifraNatpis;
	
	private JTextField txtGajbica;
	
	/**
	 * Crate balance for the loaded document, set to KOLIZ minus KOLUL from the gajbice row and
	 * shown in txtGajbica.
	 */
	private int gajbica = 0;
	
	/**
	 * DPO of the loaded promet row, set in the txtDatum step and passed on to the cold-chain and
	 * crate forms.
	 */
	private Date datum = null;
	
	/**
	 * ROK_TRAJANJA of the scanned article's promets row, shown only as text in txtRokTrajanja.
	 */
	private Date rok_trajanja = null;
	
	private JTextField txtDatum;
	
	/**
	 * Change type used as a filter in every document lookup and report query. It starts as "IZ",
	 * matching the default text in txtVrprom.
	 */
	private String vrprom = "IZ";

	private String oznaka = "";
	
	/**
	 * Warehouse code. It starts at 1, matching txtSifras, which the constructor makes
	 * non-editable.
	 */
	private int sifras = 1;
	
	/**
	 * ID of the skla row for sifras, looked up again on each validation and used as the filter for
	 * document reads and the item query.
	 */
	private int sklaid = 1;
	
	private int nomenid = 0;
	
	/**
	 * KOMTID of the loaded promet row. upis starts the email export only when this equals 2631 and
	 * the check is complete.
	 */
	private int komtid = 0;
	
	private int komt = 0;
	
	private int poslovnaid = 0;
	
	private int sifraPoslovne = 0;
	
	private String nazivPoslovne = "";
	
	private String adresaPoslovne = "";
	
	private int dok = 0;

	private int godina = 0;

	/**
	 * ID of the loaded promet row. It keys every pakovanje_kontrola read and write and every
	 * report query, and it stays 0 until the txtDatum step finds a document.
	 */
	private int prometid = 0;
	
	/**
	 * Quantity read from txtKol by saEkrana. upis adds it to the quantity already stored for the
	 * article.
	 */
	private double kol = 0.00;
	
	/**
	 * When selected, txtKol can take focus, so a scan can carry a quantity other than the default
	 * 1.
	 */
	private JCheckBox checkIspravka;

	boolean ispravan = true;
	
	/**
	 * Items of the loaded document from the printPressed query, shown in tblSpisak2. onShow
	 * rewrites their OZNAKA column to N or K.
	 */
	CursorTableModel pom_kartica_promet = new CursorTableModel();

	/**
	 * pakovanje_kontrola rows for prometid, shown in tblSpisak1 and reloaded by each onShow.
	 */
	CursorTableModel pom_kartica1_kontrola = new CursorTableModel();

	public PromKontrolaPakovanja(Application aApp) {
		// Each table gets its own empty model here, so both tables have a model before any
		// document is loaded.
		super(aApp, 2);
		setTitle("Kontrola pakovanja");

		// Company year, used in the document browse binding and in the item query when
		// Opcije.viseGodina is set.
		godina = Procedure.godina_preduzeca;
		
		pom_kartica_promet = new CursorTableModel();
		pom_kartica1_kontrola = new CursorTableModel();
		tblSpisak2.setModel(pom_kartica_promet);
		tblSpisak1.setModel(pom_kartica1_kontrola);

		pack();
		
		// Fixed warehouse 1 and change type IZ are the defaults. The warehouse field is then
		// locked, so every check runs against warehouse 1.
		txtSifras.setText("1");

		NazivPoKljucuListener.odreagujZa(txtSifras);

		txtSifras.setEditable(false);

		txtVrprom.setText("IZ");

		NazivPoKljucuListener.odreagujZa(txtVrprom);

		// The date is filled from the document in the txtDatum step, not typed by the user.
		txtDatum.setEditable(false);

		// The default quantity for each scan is 1. The txtRadiFokusa step resets it to 1 after
		// every write.
		txtKol.setText("1");
		
		SwingUtil.setFocusTo(txtDok);
		
	}

	/**
	 * Opens KorisnikIzmjena through the application and always reports success.
	 */
	protected boolean pozoviIzborKorisnika() {
		application.showFrame(new KorisnikIzmjena(application), true);
		return true;
	}

	protected void initComponents() {

		// F8 on the document or barcode field opens the user change frame. The other key events
		// are ignored.
		KeyListener pozoviKorisnika = new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F8) {
					pozoviIzborKorisnika();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		tblSpisak2 = getTable(550, 300);
		tblSpisak1 = getTable1(400, 300);
		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);

		txtSifras.addFocusListener(new ProveraUnosaListener(this));

		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(215);

		// Two lookups on the same field fill the warehouse name and its VRSTA_SKLADISTA from SKLA
		// by SIFRA.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));

		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", 
				"VRSTA_SKLADISTA"));
		
		txtVrprom = SwingUtil.createSelectAllTextField(35, true);

		txtVrprom.setDocument(new StringDocument(2));

		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(245);

		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis,"VRSTA","VRSTA","NAZIV"));

		txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA","VRSTA",
				"NAZIV", application, "servis.vrste_prom"));
		
		txtGajbica= SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		
		txtGajbica.setDocument(new NumberDocument(6));

		txtGajbica.addFocusListener(new ProveraUnosaListener(this));
		
		txtDok = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT);
		
		txtDok.setDocument(new NumberDocument(6));

		txtDok.addFocusListener(new ProveraUnosaListener(this));

		txtDok.addKeyListener(pozoviKorisnika);

		// The first binding uses sklaid 1 and "IZ". unosIspravanDo binds it again with the
		// resolved sklaid and vrprom whenever txtDok is validated.
		KeyListeners.poveziBrowseDokument(txtDok, application, 1,
				godina, "IZ", 0, potvrda);
		
		txtKomtNaziv = SwingUtil.createReadOnlyTextField(293);
		
		txtKomtAdresa = SwingUtil.createReadOnlyTextField(210);

		txtKomtPoslovna = SwingUtil.createReadOnlyTextField(293);

		txtKomtPoslovnaAdresa = SwingUtil.createReadOnlyTextField(293);
		
		txtKomtMjesto = SwingUtil.createReadOnlyTextField(210);

		txtPaleta = SwingUtil.createReadOnlyTextField(50);

		txtSerija = SwingUtil.createReadOnlyTextField(80);
		
		txtRokTrajanja = SwingUtil.createReadOnlyTextField(90);

		txtBarKod = SwingUtil.createReadOnlyTextField(120);
		
		txtFKol = SwingUtil.createReadOnlyTextField(40);

		txtKKol = SwingUtil.createReadOnlyTextField(40);
		
		txtLokacija = SwingUtil.createReadOnlyTextField(60);
		
		txtDatum = SwingUtil.createSelectAllTextField(100, true, SwingConstants.LEFT);
		
		txtDatum.setDocument(new DateDocument());

		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtBarkod = SwingUtil.createSelectAllTextField(130, true);

		txtBarkod.addFocusListener(new ProveraUnosaListener(this));

		txtBarkod.setDocument(new StringDocument(16));

		txtBarkod.addKeyListener(pozoviKorisnika);
		
		txtSifran = SwingUtil.createReadOnlyTextField(60);
		
		txtSifraNatpis = SwingUtil.createReadOnlyTextField(200);

		txtKol = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);

		txtKol.setDocument(new NumberDocument(6, 3));

		txtKol.addFocusListener(new ProveraUnosaListener(this));
		
		// Non-editable step field. Its validation in unosIspravanDo processes the scanned barcode,
		// and onShow paints it green or red to show ispravan.
		txtRadiFokusa = SwingUtil.createSelectAllTextField(50, true);
		
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));

		txtRadiFokusa.setEditable(false);

		checkIspravka = SwingUtil.createJCheckBox("Ispravka količine", false);
		
		// Toggling the checkbox runs actionPerformed, which moves focus to the barcode field and
		// applies the new focusability to txtKol.
		checkIspravka.addActionListener(this);

		// The checkbox starts unselected, so txtKol starts unfocusable and each scan uses the
		// quantity already in it.
		txtKol.setFocusable(checkIspravka.isSelected());
		
	}

	/**
	 * Called for the checkbox. Validating up to txtBarkod runs every earlier check and then sets
	 * txtKol's focusability from the checkbox state.
	 */
	public void actionPerformed(ActionEvent e) {
		SwingUtil.setFocusTo(txtBarkod, true);
		unosIspravanDo(txtBarkod);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
		// Two buttons share the IzvPregledKontrole report. printPressed tells them apart by the
		// button name.
		JPanel panelDugmad = createGridPane(0, 1);

		panelDugmad.add(createButton(new DoActionMreza(this,
				"Pregled kontrole", "IzvPregledKontrole")));

		panelDugmad.add(createButton(new DoActionMreza(this,
				"Pregled neispravnih", "IzvPregledKontrole")));
		
		panelDugmad.add(createButton(new IzvStampaPodatakaAction(
				this, "Upis gajbica", "upisgajbica", ImageCache
						.getIcon("osnova/kartica_16.gif"))));

		panelDugmad.add(createButton(new IzvStampaPodatakaAction(
				this, "Hladni lanac", "hladnilanac", ImageCache
						.getIcon("osnova/kartica_16.gif"))));
		
		// Legend for the status letters that upis writes: I, M, V and A.
		panelDugmad.add(SwingUtil.createJLabel(
				"I-ispravan status", 100, new Color(91,247,113).darker().darker()));

		panelDugmad.add(SwingUtil.createJLabel(
				"M-manja količina", 100, Color.red));
		
		panelDugmad.add(SwingUtil.createJLabel(
				"V-veća količina", 100, Color.red));
		
		panelDugmad.add(SwingUtil.createJLabel(
				"A-pogrešan artikal", 100, Color.red));
		
		aContainer.add(panelDugmad);
	}

	@Override
	protected void layoutComponentsCenter(Container container) {
		JPanel panelPolja = createGridPane(0, 1);

		JPanel red = createFlowPane();
		
		red.add(checkIspravka);
		
		red.add(SwingUtil.createJLabel("Komitent:", 335));
		
		red.add(SwingUtil.createJLabel("", 50));
		
		// The ŠTAMPA button prints the label report directly through the ŠTAMPA branch of
		// printPressed.
		red.add(createButton(new DoActionMreza(this,
				"ŠTAMPA", "IzvPregledKontroleNaljepnice")));
		
		panelPolja.add(red);
		
		red = createFlowPane();

		red.add(SwingUtil.createJLabel(
				"Dok:", 90));

		red.add(txtDok);

		red.add(SwingUtil.createJLabel(
				"Datum:", 100));

		red.add(txtDatum);
		
		red.add(SwingUtil.createJLabel(
				"", 27));
		
		red.add(txtKomtNaziv);
		
		panelPolja.add(red);
		
		red = createFlowPane();

		// Empty labels of fixed width act as spacers that line the customer fields up under the
		// header label.
		red.add(SwingUtil.createJLabel(
				"", 400));
		
		red.add(txtKomtAdresa);
		
		// The "Paleta:" label sits on the address row, and txtPaleta is placed at the end of the
		// next row.
		red.add(SwingUtil.createJLabel(
				"Paleta:", 74));
		
		panelPolja.add(red);

		red = createFlowPane();

		red.add(SwingUtil.createJLabel(
				"", 400));
		
		red.add(txtKomtMjesto);

		red.add(SwingUtil.createJLabel(
				"", 32));

		red.add(txtPaleta);
		
		panelPolja.add(red);
		
		red = createFlowPane();

		red.add(SwingUtil.createJLabel(
				"", 400));
		
		red.add(txtKomtPoslovna);
		
		panelPolja.add(red);

		red = createFlowPane();

		red.add(SwingUtil.createJLabel(
				"", 400));
		
		red.add(txtKomtPoslovnaAdresa);

		panelPolja.add(red);

		red = createFlowPane();

		red.add(SwingUtil.createJLabel(
				"Barkod:", 90));

		red.add(txtBarkod);

		red.add(SwingUtil.createJLabel(
				"Količina:", 50));

		red.add(txtKol);
		
		red.add(txtRadiFokusa);
		
		panelPolja.add(red);

 		red = createFlowPane();

 		// Header row whose labels are sized against the article detail fields that the next row
 		// holds in the same order.
 		red.add(SwingUtil.createJLabel(
 				"Šifra:", txtSifran, SwingConstants.LEFT));

 		red.add(SwingUtil.createJLabel(
 				"Serija:", txtSerija, SwingConstants.LEFT));
 		
 		red.add(SwingUtil.createJLabel(
 				"Rok:", txtRokTrajanja, SwingConstants.LEFT));

 		red.add(SwingUtil.createJLabel(
 				"Barkod:", txtBarKod, SwingConstants.LEFT));
 		
 		red.add(SwingUtil.createJLabel(
 				"Naziv:", txtSifraNatpis, SwingConstants.LEFT));
 		
		red.add(SwingUtil.createJLabel(
				"F.Kol:", txtFKol, SwingConstants.LEFT));
		
		red.add(SwingUtil.createJLabel(
				"K.Kol:", txtKKol, SwingConstants.LEFT));
		
		red.add(SwingUtil.createJLabel(
				"Lokacija:", txtLokacija, SwingConstants.LEFT));
		
 		panelPolja.add(red);

 		red = createFlowPane();

 		red.add(txtSifran);

 		red.add(txtSerija);
 		
 		red.add(txtRokTrajanja);

 		red.add(txtBarKod);
 		
 		red.add(txtSifraNatpis);
 		
		red.add(txtFKol);
		
		red.add(txtKKol);
		
		red.add(txtLokacija);
		
 		panelPolja.add(red);
		
		container.add(panelPolja);

	}

	@Override
	protected void layoutComponentsSaldo(Container container) {
	}
	
	/**
	 * Copies screen values into fields. Unparsable or empty numbers become 0, so an empty document
	 * field gives dok 0, which later checks reject.
	 */
	public void saEkrana() {
		
		dok = NumberUtil.strToIntDef(
				txtDok.getText().trim(), 0);

		datum = Util.strToDate(
				txtDatum.getText().trim());

		barkod = txtBarkod.getText().trim().length() > 0 ? txtBarkod.getText()
				.trim() : "0";
		
		kol = NumberUtil.strToDoubleDef(txtKol.getText().trim(), 0.00);

		gajbica = NumberUtil.strToIntDef(txtGajbica.getText().trim(), 0);
	}

	/**
	 * Skipped when the model has no columns, as with an empty CursorTableModel before any query
	 * has run.
	 */
	protected void configureTableZaPromet() {
		if (pom_kartica_promet.getColumnCount() != 0) {
			tblSpisak2.setModel(pom_kartica_promet);
			tblSpisak2.setRowHeight((int) (25 * Procedure.fh));
			// Every column gets the status renderer, then columns 7 and 9 are overridden. In the
			// item query's select order these are ROK_TRAJANJA and NAZIV.
			for (int i = 0; i < tblSpisak2.getColumnCount(); i++) {
				tblSpisak2.getColumn(tblSpisak2.getColumnName(i))
						.setCellRenderer(
								new StatusColumnCellRendererPromet(Color.BLACK));
				tblSpisak2.getColumn(tblSpisak2.getColumnName(7))
						.setCellRenderer(
								new StatusColumnCellRendererRokTrajanja(Color.BLACK));
				tblSpisak2.getColumn(tblSpisak2.getColumnName(9))
						.setCellRenderer(
								new StatusColumnCellRendererHladniLanac(Color.BLACK));
			}
			// Internal columns get zero sizes. OZNAKA gets the header K/N but also zero sizes, so
			// its state shows only as cell colour.
			SwingUtil.setColumn(tblSpisak2, "RBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "SIFRAS", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "VRPROM", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "DOK", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "REDNIBR", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "SIFRAN", "Šifra", 50, 80, 125);
			SwingUtil.setColumn(tblSpisak2, "SERIJA", "Serija", 50, 105, 125);
			SwingUtil.setColumn(tblSpisak2, "ROK_TRAJANJA", "Rok trajanja", 70, 105, 125);
			SwingUtil.setColumn(tblSpisak2, "BROJDANA", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "NAZIV", "Naziv artikla",
					220, 350, 400);
			SwingUtil.setColumn(tblSpisak2, "KOL", "Količina", 50, 110,
					150);
			SwingUtil.setColumn(tblSpisak2, "NOMENID", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "OPISN", 0, 0, 0);
			SwingUtil.setColumn(tblSpisak2, "OZNAKA", "K/N", 0, 0, 0);
		
		}
		super.configureTable();
	}	

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {}

	/**
	 * Serves the report buttons and also reloads document items. After any branch that does not
	 * return, and after an empty name as sent from the txtDatum step, it rebuilds
	 * pom_kartica_promet and calls onShow before handing over to the superclass.
	 */
	public void printPressed(final Component aControl, String aName, String aReport) {
		
		// Validating up to txtDok also runs saEkrana, so dok and the other fields reflect the
		// screen before any query.
		if (!unosIspravanDo(txtDok))
			return;
		
		// Reads the warehouse row by company and warehouse code. Its values default to 0 or ""
		// when no row is found.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA",sifras);

		CursorTableModel rs = readTab("skla");

		boolean result = !rs.isEmpty();
		
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID"):0;

		Map<String, Object> paramsMap = new HashMap<String, Object>();

		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

		paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA")
				: 0);

		paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
				: "");
		
		paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO")
				: "");

		paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA")
				: "");

		paramsMap.put("identbroj_skladista", result ? rs
				.getStringAtCol("IDENTBROJ") : "");
		
		paramsMap.put("rpt_dok", dok);

		// With Opcije.komtpred, the komt read below is limited to the company.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		CursorTableModel komt = readTab("komt");
		String adresa = !komt.isEmpty() ? komt.getStringAtCol("ADRESA"):"";
		String naziv_komt = !komt.isEmpty() ? komt.getStringAtCol("NAZIV"):"";
		int mjesto = !komt.isEmpty() ? komt.getIntAtCol("MESTO"):0;

		dodajUslov("SIFRA", mjesto);
		CursorTableModel mesto = readTab("mesto");
		int mjesto_sifra = !mesto.isEmpty() ? mesto.getIntAtCol("SIFRA"):0;
		String mj_naziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV"):"";
		paramsMap.put("adresa", adresa);
		paramsMap.put("naziv_komt", naziv_komt);
		paramsMap.put("mjesto_sifra", mjesto_sifra);
		paramsMap.put("mj_naziv", mj_naziv);

		// The first three names return early. Any other name, including the email send, carries on
		// into the cold-chain and crate checks and the item reload.
		if (aName.equalsIgnoreCase("Pregled kontrole")) {
			
			Map<String, Object> paramsMap1 = new HashMap<String, Object>();

			paramsMap1.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			paramsMap1.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA")
					: 0);

			paramsMap1.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
					: "");

			paramsMap1.put("rpt_dok", dok);
			
			// Heading text for the report. For example, vrprom "IZ" with a name of "Izlaz" gives
			// "Vrsta promjene: IZ-Izlaz".
			paramsMap1.put("vrprom", vrprom !=null ? "Vrsta promjene: " + vrprom + "-" + 
					txtVrpromNatpis.getText().trim():"Sve vrste promjene");

			StampaDialog sd = new StampaDialog(application.getMainFrame(),
					"IzvPregledKontrole", aName);
			
			// The report runs only when the print dialog is confirmed. Cancelling returns without
			// reloading items.
			if (sd.execute()) {
				
				paramsMap1.put("izv_naslov", sd.naslovIzvjestaja());
				
				// Values go in placeholder order: prometid first, then dok.
				ArrayList<Object> paramsPak = new ArrayList<Object>();
				paramsPak.add(prometid);
				paramsPak.add(dok);
				
				String SQL_LIST_PAK = 
						 					"Select N.SIFRA,N.NAZIV,PK.BARKOD,PK.KOL,PK.OZNAKA,P.DOK,PK.DATUM_U,K.NAZIV KORISNIK,P.DPO, "
						 					+ "K.JAVNA,KOMT.SIFRA KOMT,KOMT.NAZIV NAZIV_KOMT,KOMT.ADRESA,ME.NAZIV MJESTO "
						 					
						 					+ "  FROM pakovanje_kontrola PK "
						 					+ " LEFT OUTER join nomen as N on PK.NOMENID=N.ID "
						 					+ " LEFT OUTER join promet as P on PK.PROMETID=P.ID "
						 					+ " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
						 					+ " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID "
						 					+ " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA "
						 					+ " WHERE PK.PROMETID=? "
						 					+ " AND (P.DOK = ? ) "
						 					+ "ORDER BY PK.NOMENID ";

				new PokreniReport("IzvPregledKontrole", SQL_LIST_PAK,paramsPak,
						paramsMap1, application, sd.naStampac,
						sd.stampacOpciono);
				
				return;
				
			} else {
				return;
			}
		} else if (aName.equalsIgnoreCase("ŠTAMPA")) {
			
			Map<String, Object> paramsMap1 = new HashMap<String, Object>();

			paramsMap1.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			paramsMap1.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA")
					: 0);

			paramsMap1.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
					: "");

			paramsMap1.put("rpt_dok", dok);
			
			paramsMap1.put("vrprom", vrprom !=null ? "Vrsta promjene: " + vrprom + "-" + 
					txtVrpromNatpis.getText().trim():"Sve vrste promjene");
			
			ArrayList<Object> paramsPak = new ArrayList<Object>();
			paramsPak.add(prometid);
			paramsPak.add(new Integer(dok));
			// DOK becomes the document number, a slash, and the last two digits of the DPO year.
			// Grouping by P.DOK yields one label row for the document.
			String SQL_LIST_PAK = 
					"Select CONCAT(P.DOK,'/',RIGHT(YEAR(P.DPO),2)) AS DOK,KOMT.SIFRA KOMT, KOMT.NAZIV NAZIV_KOMT, KOMT.ADRESA, ME.NAZIV MJESTO, "
					+ "  POS.SIFRA POS, POS.NAZIV NAZIV_POS, POS.ADRESA ADRESAPOS, MEPOS.NAZIV MJESTOPOS "
 					+ "    FROM pakovanje_kontrola PK "
 					+ " LEFT OUTER join nomen as N on PK.NOMENID=N.ID "
 					+ " LEFT OUTER join promet as P on PK.PROMETID=P.ID "
 					+ " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
 					+ " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID"
					+ " LEFT OUTER JOIN poslovna AS POS ON P.POSLOVNAID=POS.ID "
 					+ " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA"
					+ " LEFT OUTER JOIN mesto AS MEPOS ON POS.MESTO=MEPOS.SIFRA "
 					+ "WHERE PK.PROMETID=? "
 					+ " AND (P.DOK = ? ) "
 					+ " GROUP BY P.DOK ";

			// Runs the label report with both print flags false, with no dialog.
			new PokreniReport("IzvPregledKontroleNaljepnice", SQL_LIST_PAK,
					paramsPak, paramsMap1, application, false, false);

			return;

		} else if (aName.equalsIgnoreCase("Pregled neispravnih")) {
			
			// Lists problem lines. The first part gives scanned rows whose status is not I. The
			// UNION part adds document items that were never scanned.
			String sql = "";
			
			Map<String, Object> paramsMap2 = new HashMap<String, Object>();

			paramsMap2.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			paramsMap2.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA")
					: 0);

			paramsMap2.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV")
					: "");

			paramsMap2.put("rpt_dok", dok);
			
			paramsMap2.put("vrprom", vrprom !=null ? "Vrsta promjene: " + vrprom + "-" + 
					txtVrpromNatpis.getText().trim():"Sve vrste promjene");

			StampaDialog sd = new StampaDialog(application.getMainFrame(),
					"IzvPregledKontrole", aName);
			
			if (sd.execute()) {
				
				paramsMap2.put("izv_naslov", sd.naslovIzvjestaja());
				
				ArrayList<Object> paramsPak = new ArrayList<Object>();

				// Placeholder order must follow the SQL: prometid and dok for the first part,
				// vrprom if present, then prometid for the NOT IN subquery, prometid and dok for
				// the second part, and vrprom again.
				paramsPak.add(prometid);
				paramsPak.add(dok);
				
				if (vrprom!=null) {
					paramsPak.add(vrprom);
				}

				paramsPak.add(prometid);
				paramsPak.add(prometid);
				paramsPak.add(dok);
				
				if (vrprom!=null) {
					paramsPak.add(vrprom);
				}

				// In the second part, OZNAKA is N when an item's NOMENID is absent from
				// pakovanje_kontrola for this prometid and K otherwise. HAVING keeps only the N
				// rows, so scanned items do not appear twice.
				sql = "Select N.SIFRA,N.NAZIV,PK.BARKOD,PK.KOL,PK.OZNAKA,P.DOK,PK.DATUM_U,K.NAZIV KORISNIK,P.DPO, "
	 					+ "K.JAVNA,KOMT.SIFRA KOMT,KOMT.NAZIV NAZIV_KOMT,KOMT.ADRESA,ME.NAZIV MJESTO "
	 					+ "  FROM pakovanje_kontrola PK "
	 					+ " LEFT OUTER join nomen as N on PK.NOMENID=N.ID "
	 					+ " LEFT OUTER join promet as P on PK.PROMETID=P.ID "
	 					+ " LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "
	 					+ " LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID "
	 					+ " LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA "
	 					+ " WHERE PK.PROMETID=? "
	 					+ " AND (P.DOK = ? )"
	 					+ " AND (PK.OZNAKA!='I' )" +
	 					(vrprom!=null ? " AND P.VRPROM = ? "
								:"") +
	 					" UNION " + 
	 					"Select N.SIFRA,N.NAZIV,N.BAR_KOD BARKOD,PS.KOL,IF((SELECT PS.NOMENID NOT IN(SELECT NOMENID FROM pakovanje_kontrola where prometid=?)),'N','K')OZNAKA," +
	 					" P.DOK,PS.DATUM_U,K.NAZIV KORISNIK,P.DPO," +
	 					" K.JAVNA,KOMT.SIFRA KOMT,KOMT.NAZIV NAZIV_KOMT,KOMT.ADRESA,ME.NAZIV MJESTO" +
	 					" FROM promets PS " +
	 					" LEFT OUTER join nomen as N on PS.NOMENID=N.ID  " +
	 					" LEFT OUTER join promet as P on PS.PROMETID=P.ID "+
	 					" LEFT OUTER join pakovanje_kontrola as PK on PK.PROMETID=P.ID "+
	 					" LEFT OUTER join korisnik as K on PK.SIFKOR=K.JAVNA "+
	 					" LEFT OUTER join komt as KOMT on P.KOMTID=KOMT.ID "+
	 					" LEFT OUTER JOIN mesto AS ME on KOMT.MESTO=ME.SIFRA "+
	 					" WHERE PS.PROMETID=?  " +
	 					" AND (P.DOK = ? ) " +
	 					(vrprom!=null ? " AND P.VRPROM = ? "
								:"") +
	 					" GROUP BY 1 having OZNAKA!='K' " ; 

				new PokreniReport("IzvPregledKontrole", sql,paramsPak,
						paramsMap2, application, sd.naStampac,
						sd.stampacOpciono);
				
				return;
				
			} else {
				return;
			}
		} else if (aName
				.equalsIgnoreCase("Slanje email")) {

			// The export is refused unless the last onShow found the check complete.
			if(!ispravan){
				SwingUtil.prikaziNeispravanUnos(this,
				"Dokument nije ispravan i ne može se poslati na mail!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
			
			// The email export is allowed only for the customer whose KOMTID is 2631.
			if(komtid!=2631){
				SwingUtil.prikaziNeispravanUnos(this,
				"Slanje na mail nije dozvoljeno za komitenta.");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}

			ArrayList<Object> paramsPak = new ArrayList<Object>();
			paramsPak.add(prometid);
			paramsPak.add(dok);

			if (vrprom != null) {
				paramsPak.add(vrprom);
			}
			
			// IZNOSRAB is rounded to 2 places. MALCEN is IZNMALD per unit, rounded to 3 places;
			// for example, IZNMALD 10.5 and KOL 3 give 3.5.
			String sqlIznrabat ="(ROUND( PS.IZNOSRAB/1.0,2))IZNOSRAB,";
			String sqlMalcen ="(ROUND(( PS.IZNMALD/ PS.KOL/1.0),3))";

			SystemOut.println("usoooooooooooo");
			// BARKOD is the two-digit DPO year followed by the document number zero-padded to five
			// digits; for example, DOK 42 is padded to 00042. Rows with an empty or null location
			// sort last, then by location and article name.
			String sql1 = "SELECT S.SIFRA SIFRAS, P.VRPROM,S.SIFRA PRS,P.DOK,  PS.RBR,PO.NAZIV, "
					+ "  N.OPISN,"
					+ " IF(N.OPISN = 3,1, 0) AS OZNAKA_P,"
					+ " IF(N.OPISN = 2,1,0) AS OZNAKA_N, "
					+ " N.SIFRA SIFRAN,N.KATBROJ,N.FAB_BROJ,N.TAKSA,PO.SIFRA AS POSLOVNA, K.SIFRA SIFRAK,K.EMAIL,P.DPO,"
					+ " PS.KOL, ROUND(PS.KOL*N.TEZINA,2)TEZINA,"
					+ sqlMalcen+ " MALCEN,"
					+ " IZNMALD,"
					+ "PS.VELCEN, PS.IZNVELD, PS.SERIJA,P.VALUTA, PS.RABVEL,"
					+ " PS.UKALKMARZA,"
					+ sqlIznrabat
					+ " PS.RAZCEN,"
					+ " POR.SIFRA  SIFPOR, PS.REDRABAT,P.DPOR,"
					+ " (ROUND((PS.IZPDV+  0.00000001)/1.0,4))IZPDV, PS.PDV,"
					+ " ME.POSTANSKIBROJ,"
					+ " (N.NAZIV) as ARTIKAL,N.FAB_BROJ,N.JM,N.BAR_KOD,K.NAZIV NAZIV_KOMT,"
					+ " K.ADRESA AS ADRESA, (K.TEL) TEL,(K.IDENTBROJ)IDENTBROJ, K.ZIRORAC,K.PDVBROJ,K.MATICNI,"
					+ " ME.NAZIV MESTO, P.OPIS,PS.ROK_TRAJANJA,KS.KONTROLNIBROJ AS KONTROLNI_BROJ, "
					+ " P.RACUN,N.KOMPAK,PO.NAZIV ISTOVAR, PO.ADRESA AS ADRESAJEDINICE, MEP.NAZIV AS MESTOJEDINICE,ME.POSTANSKIBROJ AS PTTPOSJEDINICE, "
					+ " PS.AKC_RABAT,PO.NAZIV NAZIV_POS,P.RACUN,COALESCE(PR.SIFRA, 0) AS PR_SIFRA,"
					+ " COALESCE(PR.NAZIV, '') AS PR_NAZIV, COALESCE(PR.ADRESA, '') AS PR_ADRESA, "
					+ " COALESCE(MEPR.NAZIV , '') AS PR_MESTO_NAZIV, COALESCE(PR.TEL , '') AS PR_TELEFON, COALESCE(PR.EMAIL , '') AS PR_SITE, "
					+ " P.BRFISK ,C.LOKACIJA AS LOKACIJA, cast((CONCAT(RIGHT(YEAR(P.DPO),2),LEFT('00000',5-LENGTH(P.DOK)), P.DOK)) as char) as BARKOD"
					+ " FROM promets PS "
					+ " LEFT OUTER join promet as P on PS.PROMETID=P.ID "
					+ " LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID"
					+ " LEFT OUTER JOIN komt AS PR ON N.SIFRAPRID = PR.ID"
					+ " LEFT OUTER JOIN komt AS UV ON N.UVOZNIKID = UV.ID"
					+ " LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID"
					+ " LEFT OUTER JOIN komt AS K ON K.ID= P.KOMTID"
					+ " LEFT OUTER JOIN poslovna AS PO ON PO.ID= P.POSLOVNAID"
					+ " LEFT OUTER JOIN porez AS POR ON POR.ID= PS.POREZID"
					+ " LEFT OUTER JOIN mesto AS MEP ON PO.MESTO=MEP.SIFRA "
					+ " LEFT OUTER JOIN mesto AS MEPR ON PR.MESTO=MEPR.SIFRA "
					+ " LEFT OUTER JOIN drzava AS DRPR ON DRPR.SIFRA = MEPR.DRZAVA "
					+ " LEFT OUTER JOIN mesto AS MEKOM ON MEKOM.SIFRA=K.MESTO "
					+ " LEFT OUTER JOIN drzava AS DRKOM ON DRKOM.SIFRA = MEKOM.DRZAVA "
					+ " LEFT OUTER JOIN mesto AS MEUV ON UV.MESTO=MEUV.SIFRA "
					+ " LEFT OUTER JOIN mesto AS ME ON  K.MESTO = ME.SIFRA "
					+ " LEFT OUTER JOIN mesto AS ME1 on PO.MESTO = ME1.SIFRA "
					+ " LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID"
					+ " LEFT OUTER JOIN cenovnik AS C ON N.ID = C.NOMENID AND S.ID = C.SKLAID"
					+ " LEFT OUTER JOIN kontrola_serije AS KS ON N.ID = KS.NOMENID AND PS.SERIJA = KS.SERIJA"
					+ " WHERE PS.PROMETID=?  "
					+ " AND (P.DOK = ? ) "
					+  (vrprom!=null ? " AND P.VRPROM = ? "
												:"") +
					"ORDER BY (COALESCE(C.LOKACIJA, '') = ''), C.LOKACIJA, N.NAZIV";
				
			// The cursor is read on the calling thread, and only Procedure.exportRacuna runs on
			// the new thread.
			final CursorTableModel aData = DataCollector
					.vratiKursorZa(sql1, paramsPak);
			
			SystemOut.println("komtiddddddddddddd" + komtid);
			Thread t = new Thread() {
				public void run() {
					 Procedure.exportRacuna(aData, prometid);
				}
			};

			t.start();
		}
		
		// The cold-chain form opens only when some control row has OPISN 8. Otherwise an error is
		// shown and the method returns before the reload.
		if (aName.equalsIgnoreCase("Hladni lanac")) {	
			
			boolean imaHladniLanac = false;
			
			for (int i = 0; i < pom_kartica1_kontrola.getRowCount(); i++) {
				
				if(pom_kartica1_kontrola.getIntAtCol(i, "OPISN")== 8){
					imaHladniLanac = true;
					break;
				}
				
			}

			if(imaHladniLanac){
				EvidencijaHladnogLanca form = new EvidencijaHladnogLanca(
						application, sklaid, vrprom, dok, datum);
				application.showFrame(form);
			}else {
				SwingUtil.prikaziNeispravanUnos(this,
				"Na dokumentu ne postoji hladni lanac!");
				SwingUtil.setFocusTo(txtDok, true);
				return;
			}
		}

		// The crate entry form needs a loaded document number. With dok 0, the method stops with a
		// prompt to load a document.
		if (aName.equalsIgnoreCase("Upis gajbica")) {	
			
			if (dok !=0) {

				UnosGajbicaBarkod form = new UnosGajbicaBarkod(
						application, sklaid, vrprom, dok, prometid, datum);
				application.showFrame(form);

			}else{
				SwingUtil.prikaziNeispravanUnos(this,
						"Učitajte dokument za pakovanje.");
						SwingUtil.setFocusTo(txtDok, true);
				return;
			}
		}
		
		// Rebuilds the item list. Placeholders are added in the same order their SQL fragments
		// appear: sklaid, then the year if Opcije.viseGodina, then dok if nonzero, then vrprom if
		// not null.
		String sql = "";
		ArrayList<Object> params = new ArrayList<Object>();

		params.add(sklaid);

		if (Opcije.viseGodina) {
			params.add(godina);
		}

		if (dok!=0) {
			params.add(dok);
		}

		if (vrprom != null) {
			params.add(vrprom);
		}

		// RBR numbers rows through the @b session variable, which the derived table resets to 0 on
		// each run. BROJDANA is A when a real expiry date, not 0001-01-01, is fewer than 240 days
		// away, and B otherwise. OZNAKA starts as the literal N for onShow to change.
		sql = "SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RBR,T.SIFRAS,T.VRPROM,T.DOK,T.REDNIBR,T.SIFRAN,T.SERIJA,"
				+ "T.ROK_TRAJANJA,IF(T.ROK_TRAJANJA<>'0001-01-01', IF(DATEDIFF(T.ROK_TRAJANJA, NOW()) < 240, 'A', 'B'), 'B') AS BROJDANA,"
				+ "T.NAZIV,T.KOL,T.NOMENID,'N' OZNAKA, T.OPISN FROM (SELECT @b:=0)b, ";
		// The outer ORDER BY puts A rows, those close to expiry, first, and within each group
		// sorts by OPISN in descending order.
		sql += "(SELECT S.SIFRA SIFRAS, P.VRPROM,P.DOK, PS.RBR AS REDNIBR,"
				+ "  N.SIFRA SIFRAN,N.NAZIV,PS.SERIJA,PS.ROK_TRAJANJA, PS.KOL,PS.NOMENID,N.OPISN FROM promet as P "
				+ "LEFT OUTER JOIN promets AS  PS ON PS.PROMETID = P.ID "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID= PS.NOMENID "
				+ "LEFT OUTER JOIN nomenopis AS NO ON N.ID=NO.NOMENID " +
				"LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID" +
				" where P.SKLAID=? "
				
				+ (Opcije.viseGodina ? " and P.GODINA = ? " : "")
				
				+ (dok!=0 ? " and P.DOK = ? " : "") +
				
				(vrprom!=null ? " AND P.VRPROM = ? " : "") +

				"order by N.SIFRA)T ORDER BY BROJDANA, OPISN DESC";

		pom_kartica_promet = DataCollector.vratiKursorZa(
				sql, params);

		// onShow must run before the table setup, so OZNAKA is already N or K for the new rows
		// when the renderers paint them.
		onShow();
		configureTableZaPromet();
		super.printPressed(aControl, aName, aReport);

	}
	
	/**
	 * Runs checks in a fixed field order: warehouse, change type, crates, document, date, barcode,
	 * quantity, then the scan step. A control returns as soon as its own check passes, so later
	 * checks run only for later fields. The date and scan steps also load data and write.
	 */
	public boolean unosIspravanDo(Component aControl) {

		// The warehouse field itself needs no check, since the name lookups fill its labels.
		if (aControl == txtSifras) {
			return true;
		}

		saEkrana();
		
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty name field means no SKLA row matched the code.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Šifra skladista je neispravna.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// Resolves sklaid on every call, so later lookups use the current warehouse.
		dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		
		dodajUslov("SIFRA",sifras);

		CursorTableModel rs = readTab("skla");
			
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		if (aControl == txtVrprom) {
			return true;
		}

		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite vrstu " + Nazivi.promjene(false) + ".");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		// The name check applies only when the validated control is a text field.
		if (txtVrpromNatpis.getText().length() == 0 &&
				aControl instanceof JTextField) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu " + Nazivi.promjene(false) + " !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}

		if (aControl == txtGajbica) {
			return true;
		}
		
		// Rebinds the document browse to the current warehouse and change type, and clears the
		// previous article's details.
		if (aControl == txtDok) {

			KeyListeners.poveziBrowseDokument(txtDok, application, sklaid, godina,
					vrprom, 0, potvrda);
			txtSifran.setText("");
			txtSerija.setText("");
			txtRokTrajanja.setText("");
			txtBarKod.setText("");
			txtSifraNatpis.setText("");
			txtFKol.setText("");
			txtKKol.setText("");
			txtLokacija.setText("");
			return true;

		} 
		
		// Every step after the document field needs a nonzero document number.
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Broj dokumenta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		
		// Loads the document. Reads promet by warehouse, change type and number, then fills
		// customer, delivery unit, pallet count and crate balance, and finally loads the item
		// list.
		if (aControl == txtDatum) {
			
			dodajUslov("SKLAID", sklaid);

			dodajUslov("VRPROM", vrprom);

			dodajUslov("DOK", dok);

			CursorTableModel promet = readTab("promet");

			if (promet.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Broj dokumenta je neispravan.");
				SwingUtil.setFocusTo(txtDok, true);
				return false;
			}

			// The isEmpty guards cannot fail here, because an empty result has already returned
			// false above.
			datum = !promet.isEmpty() ? promet.getDateAtCol("DPO"):null;
			komtid = !promet.isEmpty() ? promet.getIntAtCol("KOMTID"):0;
			poslovnaid = !promet.isEmpty() ? promet.getIntAtCol("POSLOVNAID"):0;

			prometid = !promet.isEmpty() ? promet.getIntAtCol("ID"):0;

			txtDatum.setText(Util.formatDate(datum)+"");
			
			SystemOut.println("------------" + komtid);
			// Reads komt by ID only to get its SIFRA. A second read by company and code supplies
			// the name, address and per-day counts.
			dodajUslov("ID", komtid);
			
			CursorTableModel komt1 = readTab("komt");
			
			komt = !komt1.isEmpty() ? komt1.getIntAtCol("SIFRA"):0;
			
			dodajUslov("ID", poslovnaid);
			
			CursorTableModel poslovna = readTab("poslovna");
			
			sifraPoslovne = !poslovna.isEmpty() ? poslovna.getIntAtCol("SIFRA"):0;
			
			nazivPoslovne = !poslovna.isEmpty() ? poslovna.getStringAtCol("DUGINAZIV"):"";
			
			adresaPoslovne = !poslovna.isEmpty() ? poslovna.getStringAtCol("ADRESA"):"";
			
			int mestoPoslovne = !poslovna.isEmpty() ? poslovna.getIntAtCol("MESTO"):0;

			dodajUslov("SIFRA", mestoPoslovne);
			
			CursorTableModel poslovnaMesto = readTab("mesto");
			
			String mestoPoslovneNaziv =  !poslovnaMesto.isEmpty() ? poslovnaMesto.getStringAtCol("NAZIV"):"";
			
			// Calendar.DAY_OF_WEEK runs from SUNDAY to SATURDAY, and the switch maps each day to
			// the matching PON to NED column.
			Calendar calendar = Calendar.getInstance();
	        calendar.setTime(datum);

	        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

	        System.out.println("Dan u sedmici: " + dayOfWeek);
	        
	        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			
			dodajUslov("SIFRA",komt);
			
			CursorTableModel komt2 = readTab("komt");
			
			String komtNaziv = !komt2.isEmpty() ? komt2.getStringAtCol("DUGINAZIV"):"";
			
			String komtAdresa = !komt2.isEmpty() ? komt2.getStringAtCol("ADRESA"):"";
			
			int mjesto = !komt2.isEmpty() ? komt2.getIntAtCol("MESTO"):0;
			
			int pon = !komt2.isEmpty() ? komt2.getIntAtCol("PON"):0;

			int uto = !komt2.isEmpty() ? komt2.getIntAtCol("UTO"):0;
			
			int sre = !komt2.isEmpty() ? komt2.getIntAtCol("SRE"):0;
			
			int cet = !komt2.isEmpty() ? komt2.getIntAtCol("CET"):0;
			
			int pet = !komt2.isEmpty() ? komt2.getIntAtCol("PET"):0;
			
			int sub = !komt2.isEmpty() ? komt2.getIntAtCol("SUB"):0;
			
			int ned = !komt2.isEmpty() ? komt2.getIntAtCol("NED"):0;
	        
	        // broj paleta komitenta za dan u sedmici datuma dokumenta
	        int paleta = 0;

	        // For example, a document dated on a Wednesday with the customer's SRE set to 3 gives
	        // paleta 3. With no komt row, every day is 0.
	        switch (dayOfWeek) {
	            case Calendar.SUNDAY:
	            	paleta = ned;
	                break;
	            case Calendar.MONDAY:
	            	paleta = pon;
	                break;
	            case Calendar.TUESDAY:
	            	paleta = uto;
	                break;
	            case Calendar.WEDNESDAY:
	            	paleta = sre;
	                break;
	            case Calendar.THURSDAY:
	            	paleta = cet;
	                break;
	            case Calendar.FRIDAY:
	            	paleta = pet;
	                break;
	            case Calendar.SATURDAY:
	            	paleta = sub;
	                break;
	            default:
	                break;
	        }

			dodajUslov("SIFRA", mjesto);

			CursorTableModel mesto = readTab("mesto");

			String mjestonaziv = !mesto.isEmpty() ? mesto.getStringAtCol("NAZIV"):"";;

			// The delivery-unit row is read by customer ID and unit code, for per-day values that
			// override the customer's.
			dodajUslov("KOMTID", komtid);
			dodajUslov("SIFRA", sifraPoslovne);

			CursorTableModel poslovna1 = readTab("poslovna");

			int ponposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("PON"):0;
			
			int utoposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("UTO"):0;
			
			int sreposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("SRE"):0;
			
			int cetposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("CET"):0;
			
			int petposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("PET"):0;
			
			int subposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("SUB"):0;
			
			int nedposlovna1 = !poslovna1.isEmpty() ? poslovna1.getIntAtCol("NED"):0;
			
			// vrijednost poslovne jedinice ima prednost ako nije 0
			if (!poslovna1.isEmpty()) {
				// Override rule: a nonzero unit value wins, and a zero falls back to the
				// customer's value. For a Wednesday, unit SRE 2 gives 2, while unit SRE 0 with
				// customer SRE 3 gives 3.
				switch (dayOfWeek) {
		            case Calendar.SUNDAY:
		            	paleta = nedposlovna1 != 0 ? nedposlovna1:ned;
		                break;
		            case Calendar.MONDAY:
		            	paleta = ponposlovna1 != 0 ? ponposlovna1:pon;
		                break;
		            case Calendar.TUESDAY:
		            	paleta = utoposlovna1 != 0 ? utoposlovna1:uto;
		                break;
		            case Calendar.WEDNESDAY:
		            	paleta = sreposlovna1 != 0 ? sreposlovna1:sre;
		                break;
		            case Calendar.THURSDAY:
		            	paleta = cetposlovna1 != 0 ? cetposlovna1:cet;
		                break;
		            case Calendar.FRIDAY:
		            	paleta = petposlovna1 != 0 ? petposlovna1:pet;
		                break;
		            case Calendar.SATURDAY:
		            	paleta = subposlovna1 != 0 ? subposlovna1:sub;
		                break;
		            default:
		                break;
		        }
			}
			
			txtKomtNaziv.setText(komtNaziv);
			
			txtKomtAdresa.setText(komtAdresa);
			
			txtKomtMjesto.setText(mjestonaziv);
			
			txtPaleta.setText(paleta + "");

			// Shown as code and name, for example "5 - name". With no unit found it shows "0 - ".
			txtKomtPoslovna.setText(sifraPoslovne + " - " + nazivPoslovne);
			
			txtKomtPoslovnaAdresa.setText(mestoPoslovneNaziv + " - " + adresaPoslovne);
			
			// Crate movements are read with the same warehouse, change type and document filter as
			// the promet read.
			dodajUslov("SKLAID", sklaid);

			dodajUslov("VRPROM", vrprom);

			dodajUslov("DOK", dok);

			CursorTableModel rs_gajbice = readTab("gajbice");

			// The difference is truncated to int. For example, KOLIZ 12.0 and KOLUL 4.0 give 8,
			// and 7.9 would give 7.
			gajbica = !rs_gajbice.isEmpty() ? (int)(rs_gajbice.getDoubleAtCol("KOLIZ")-rs_gajbice.getDoubleAtCol("KOLUL")):0;

			txtGajbica.setText(gajbica + "");
			
			// An empty report name matches no branch of printPressed, so the call only reloads the
			// document items and refreshes the tables.
			printPressed(txtDok, "", "");

			return true;
			
		}
			
		// Applies the checkbox to txtKol's focusability before the user moves on from the barcode.
		if (aControl == txtBarkod) {
		
			txtKol.setFocusable(checkIspravka.isSelected());

			return true;

		}

		// Codes shorter than 7 characters, including an empty field, are rejected for every step
		// after the barcode.
		if (txtBarkod.getText().length() == 0 || txtBarkod.getText().length()<7) {
			SwingUtil.prikaziNeispravanUnos(this, "Artikal je neispravan.");
			SwingUtil.setFocusTo(txtBarkod, true);
			return false;
		}
		
		if (aControl == txtKol) {
			return true;
		}
		
		// Processes one scan. It resolves the article, asks for confirmation when the article is
		// not on the document, shows its document line, writes through upis, shows the new packed
		// quantity and location, and clears the barcode for the next scan.
		if (aControl == txtRadiFokusa) {

			 nomenid = Procedure.nadjiNomenId(barkod);

			 dodajUslov("ID", nomenid);
	         
	         rs = readTab("nomen");
	         
	         boolean result = !rs.isEmpty();
	         
	         if (result) {
	        	 
	        	 txtSifran.setText(result ? rs.getStringAtCol("SIFRA")
	 					: "");
	        	 
	        	 txtSifraNatpis.setText(result ? rs.getStringAtCol("NAZIV")
	 					: "");
	        	 
	        	 txtBarKod.setText(result ? rs.getStringAtCol("BAR_KOD")
	 					: "");

			// The article counts as present when any loaded document item has the same NOMENID.
			boolean imaArtikal = false;
			
			for (int i = 0; i < pom_kartica_promet.getRowCount(); i++) {
				
				if (nomenid==pom_kartica_promet.getIntAtCol(i, "NOMENID")) {
					imaArtikal = true;
					break;
				}
			}
			
			if (!imaArtikal) {

				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da želite pakovati artikal koji nije na dokumentu?");

				if (!potvrda) {
					SwingUtil.setFocusTo(txtBarkod, true);
					return false;
				}
			}

			// Reads the document line for this article to show its series, expiry and document
			// quantity.
			dodajUslov("PROMETID", prometid);

			dodajUslov("NOMENID", nomenid);

			CursorTableModel promets = readTab("promets");
			
			String serija = !promets.isEmpty() ? promets.getStringAtCol("SERIJA"):"";
			
			rok_trajanja = !promets.isEmpty() ? promets.getDateAtCol("ROK_TRAJANJA"):null;
			
			// This local kol shadows the field and is only displayed as F.Kol. upis adds the field
			// value that saEkrana read at the start of this call.
			double kol = !promets.isEmpty() ? promets.getDoubleAtCol("KOL"):0.00;

			txtFKol.setText(kol + "");

			txtSerija.setText(serija);

			txtRokTrajanja.setText(Util.formatDate(rok_trajanja)+"");
			
			// The reset affects only the screen. The field kol changes at the next saEkrana.
			txtKol.setText("1");
			
			upis();

			dodajUslov("PROMETID", prometid);

			dodajUslov("NOMENID", nomenid);

			// Reads back the stored total to show as K.Kol. It is 0 when upis deleted the row.
			CursorTableModel kontrola = readTab("pakovanje_kontrola");
			
			double kolP = !kontrola.isEmpty() ? kontrola.getDoubleAtCol("KOL"):0.00;

			txtKKol.setText(kolP + "");
			
			onShow();
			
			SwingUtil.setFocusTo(txtBarkod);
			
			txtBarkod.setText("");
			
			// Re-validating the cleared barcode field runs the earlier checks again and sets
			// txtKol's focusability for the next scan.
			unosIspravanDo(txtBarkod);
			
			dodajUslov("SKLAID", sklaid);

			dodajUslov("NOMENID", nomenid);

			// The article's location comes from cenovnik for this warehouse.
			CursorTableModel lokacijaArtikla = readTab("cenovnik");
			
			String lokArtikla = !lokacijaArtikla.isEmpty() ? lokacijaArtikla.getStringAtCol("LOKACIJA"):"";
			
			txtLokacija.setText(lokArtikla);

			return true;
	        	 
	        }
			
			// Reached when the resolved nomenid has no nomen row.
			SwingUtil.prikaziNeispravanUnos(this, "Artikal je neispravan.");
			SwingUtil.setFocusTo(txtBarkod, true);
			return false;

		}
		
		return true;
	}

	/**
	 * Adds the scanned quantity to the stored total for this article on the document, picks the
	 * status letter, then writes or deletes the pakovanje_kontrola row and refreshes the state. It
	 * returns true on every path.
	 */
	public boolean upis() {
		
		ArrayList<Object> params = new ArrayList<Object>();
		
		params.add(prometid);
		
		params.add(barkod);
		
		// Prefers an article on this document that has a bar_kod row of VRSTA B equal to the scan.
		// Only when none matches does it fall back to Procedure.nadjiNomenId.
		String sql_get_barkod = "SELECT N.ID FROM nomen AS N "
				+ " LEFT OUTER JOIN bar_kod AS B ON N.ID = B.NOMENID AND B.VRSTA = 'B' "
				+ "WHERE N.ID IN (SELECT nomenid FROM promets AS PS WHERE PS.PROMETID = ?) AND B.KOD = ?";
				
		CursorTableModel rs_bar_kod = DataCollector
				.vratiKursorZa(sql_get_barkod, params);

		nomenid = !rs_bar_kod.isEmpty() ? rs_bar_kod.getIntAtCol("ID")
				: Procedure.nadjiNomenId(barkod);
	
		dodajUslov("PROMETID", prometid);
		
		dodajUslov("NOMENID", nomenid);

		// kolV is the quantity already stored for this document and article, or 0 on the first
		// scan.
		CursorTableModel pk = readTab("pakovanje_kontrola");
		
		double kolV = !pk.isEmpty() ? pk.getDoubleAtCol("KOL"):0.00;
		
		double kolArtiklaNaRacunu = 0.00;
		
		boolean imaArtikal = false;
		
		// The document quantity is summed over all item rows for the article. For example, two
		// lines of 2 and 3 give 5.
		for (int i = 0; i < pom_kartica_promet.getRowCount(); i++) {
			
			if (nomenid==pom_kartica_promet.getIntAtCol(i, "NOMENID")) {
				imaArtikal = true;
			}
			
			if (nomenid==pom_kartica_promet.getIntAtCol(i, "NOMENID")) {
				kolArtiklaNaRacunu += pom_kartica_promet.getDoubleAtCol(i, "KOL");
			}
		}

		// For example, with 5 on the document, a stored 3 plus a scanned 1 gives 4, so M. Scanning
		// 1 more gives 5, so I, and one more gives 6, so V.
		oznaka = !imaArtikal ? "A" : 
			
			kol+kolV < kolArtiklaNaRacunu ? "M" : 
			kol+kolV > kolArtiklaNaRacunu ? "V" : 
				"I";

		dodajUslov("PROMETID", prometid);
		
		dodajUslov("NOMENID", nomenid);

		// Values are set only for a nonzero total. A total of 0, such as an empty quantity field
		// on a first scan, deletes the row instead.
		if (kol+kolV!=0) {
		dodajUpis("BARKOD", barkod);
		dodajUpis("KOL", kol+kolV);
		dodajUpis("OZNAKA", oznaka);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		}
		
		if(kol+kolV==0){
			deleteTab("pakovanje_kontrola");
		}else{
			insertTab("pakovanje_kontrola");
		}
		
		// Refreshing here sets ispravan, and the email check below depends on that value.
		onShow();
		
		if(ispravan && komtid == 2631){
			printPressed(null,"Slanje email","email");
		}
		
		return true;
		
	}
	
	public void onShow() {
		
		ArrayList<Object> paramsPak = new ArrayList<Object>();
		paramsPak.add(prometid);
		String SQL_LIST_PAK = 
	
				"Select N.SIFRA,N.NAZIV,PK.BARKOD,PK.KOL,PK.OZNAKA,PK.NOMENID, N.OPISN FROM pakovanje_kontrola PK "
 					+ "LEFT OUTER join nomen as N on PK.NOMENID=N.ID "
 					+ "WHERE PK.PROMETID=? ";

 
		pom_kartica1_kontrola = DataCollector.vratiKursorZa(SQL_LIST_PAK, paramsPak);
		
		configureTableZaKontrolu();

		ispravan = true;
		
		// Walks from the last row down, so a row moved to the end lands among rows already
		// handled.
		for (int i = pom_kartica_promet.getRowCount()-1; i >= 0; i--) {
			
			pom_kartica_promet.setValueAt("N", i, "OZNAKA");
			
			int nomenid_promet = pom_kartica_promet.getIntAtCol(i, "NOMENID");
		
			for (int j = 0; j < pom_kartica1_kontrola.getRowCount(); j++) {

				if(!pom_kartica1_kontrola.getStringAtCol(j, "OZNAKA").equalsIgnoreCase("I")){
					ispravan = false;
				}
				
				if(nomenid_promet == pom_kartica1_kontrola.getIntAtCol(j, "NOMENID")){
					pom_kartica_promet.setValueAt("K", i, "OZNAKA");
					
					// Equal quantities, for example 5 on the document and 5 scanned, end the inner
					// loop and move the item to the bottom of the document table.
					if(pom_kartica_promet.getDoubleAtCol(i, "KOL") 
							== pom_kartica1_kontrola.getDoubleAtCol(j, "KOL")){
						j = pom_kartica1_kontrola.getRowCount();
						
						pom_kartica_promet.moveRow(i, i, pom_kartica_promet.getRowCount()-1);
					}
				}
			}
			
			if(!pom_kartica_promet.getStringAtCol(i, "OZNAKA").equalsIgnoreCase("K")){
				ispravan = false;
			}
		
		}
		
		for (int j = pom_kartica1_kontrola.getRowCount()-1; j >= 0; j--) {
			
			if(pom_kartica1_kontrola.getStringAtCol(j, "OZNAKA").equalsIgnoreCase("I")){
				
				pom_kartica1_kontrola.moveRow(j, j, pom_kartica1_kontrola.getRowCount()-1);
			}
			
		}
		
		// Green when ispravan is true, red when it is false.
		txtRadiFokusa.setBackground(ispravan?new Color(91,247,113):Color.red);
		
		txtRadiFokusa.repaint();

		SystemOut.println("iiiiiiiiiiiiiiiiiiispravan" + ispravan);
		
	}
	
	/**
	 * Paints each control-table cell green, or red when that row's OZNAKA is anything but I.
	 */
	class StatusColumnCellRendererPakovanje extends DefaultTableCellRenderer {

		private Color boja = null;

		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererPakovanje(Color aColor) {
			 boja = new Color(91,247,113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			// The row index is used directly against pom_kartica1_kontrola, so it assumes the view
			// rows keep the model's order.
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak,
					value, isSelected, hasFocus, row, col);

			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (!pom_kartica1_kontrola.getStringAtCol(row,"OZNAKA").equalsIgnoreCase("I")) {
				l.setBackground(new Color(251, 49, 39));
			}
			return l;
		}
	}
	
	/**
	 * Paints the ROK_TRAJANJA cell. Yellow marks items close to expiry, BROJDANA A, that are not
	 * yet scanned. Red marks other unscanned items, and green marks scanned ones.
	 */
	class StatusColumnCellRendererRokTrajanja extends DefaultTableCellRenderer {

		private Color boja = null;

		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererRokTrajanja(Color aColor) {
			 boja = new Color(251, 49, 39);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak2,
					value, isSelected, hasFocus, row, col);

			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (pom_kartica_promet.getStringAtCol(row, "BROJDANA").equalsIgnoreCase("A") &&
					!pom_kartica_promet.getStringAtCol(row, "OZNAKA").equalsIgnoreCase("K")) {
				l.setBackground(Color.yellow);
			} else
			if (!pom_kartica_promet.getStringAtCol(row, "OZNAKA").equalsIgnoreCase("K")) {
				l.setBackground(new Color(251, 49, 39));
			} else {
				l.setBackground(new Color(91, 247, 113));
			}
			
			return l;
		}
	}
	
	/**
	 * Paints the NAZIV cell blue for items with OPISN 8, whether scanned or not. Other items are
	 * red until scanned and green after.
	 */
	class StatusColumnCellRendererHladniLanac extends DefaultTableCellRenderer {

		private Color boja = null;

		private Color bojaSlova = null;

		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererHladniLanac(Color aColor) {
			 boja = new Color(251, 49, 39);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak2,
					value, isSelected, hasFocus, row, col);

			l.setBackground(boja);
			l.setForeground(bojaSlova);

			if (pom_kartica_promet.getIntAtCol(row, "OPISN")==8) {
				l.setBackground(new Color(84, 176, 252));
			} else
			if (!pom_kartica_promet.getStringAtCol(row, "OZNAKA").equalsIgnoreCase("K")) {
				l.setBackground(new Color(251, 49, 39));
			} else {
				l.setBackground(new Color(91, 247, 113));
			}
			
			return l;
		}
	}
	
	/**
	 * Default renderer for the item table: green for rows marked K, red for the rest.
	 */
	class StatusColumnCellRendererPromet extends DefaultTableCellRenderer {

		private Color bojaSlova = null;

		private Color bojaReda = null;
		
		private static final long serialVersionUID = -896855236454050146L;

		public StatusColumnCellRendererPromet(Color aColor) {
			bojaReda = new Color(91, 247, 113);
			bojaSlova = aColor;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int col) {
			JLabel l = (JLabel) super.getTableCellRendererComponent(tblSpisak2,
					value, isSelected, hasFocus, row, col);
			
			l.setBackground(bojaReda);
			
			l.setForeground(bojaSlova);
			
			if (!pom_kartica_promet.getStringAtCol(row, "OZNAKA").equalsIgnoreCase("K")) {
				l.setBackground(new Color(251, 49, 39));
			}
			
			return l;
		}
	}

	/**
	 * Skipped while the model has no columns. Otherwise it binds the reloaded control model, gives
	 * every column the status renderer, and hides NOMENID and OPISN with zero sizes.
	 */
	protected void configureTableZaKontrolu() {
		if (pom_kartica1_kontrola.getColumnCount() != 0) {
		
			
			tblSpisak1.setModel(pom_kartica1_kontrola);

			tblSpisak1.setRowHeight((int) (25 * Procedure.fh));
			for (int i = 0; i < tblSpisak1.getColumnCount(); i++) {
				SystemOut.println("i=" +i);
				tblSpisak1.getColumn(tblSpisak1.getColumnName(i))
						.setCellRenderer(
								new StatusColumnCellRendererPakovanje(Color.BLACK));
			}
			
			SwingUtil.setColumn(tblSpisak1, "SIFRA", "Šifra", 30, 50, 100);
			
			SwingUtil.setColumn(tblSpisak1, "NAZIV", "Naziv artikla", 50, 120, 300);

			SwingUtil.setColumn(tblSpisak1, "BARKOD",
					"Barkod", 30, 50, 150);

			SwingUtil.setColumn(tblSpisak1, "KOL", "Količina", 30, 50, 100);

			SwingUtil.setColumn(tblSpisak1, "OZNAKA", "Status", 15, 30, 100);
			
			SwingUtil.setColumn(tblSpisak1, "NOMENID", 0, 0, 0);
			
			SwingUtil.setColumn(tblSpisak1, "OPISN", 0, 0, 0);
					

		}

	}
	
}
