/*
 * Swing frame that gathers a customer's delivery notes (promet rows of one transaction type) under
 * a single consolidated invoice number and prints, locks, exports or books that invoice. Picking a
 * customer in the left table (pom_kartica1) fills the form. unosIspravanDo then validates the
 * fields in form order, resolves database IDs from the entered codes, loads the delivery-note
 * table (pom_kartica2) and shows the balances. printPressed dispatches on the pressed button: it
 * stamps ZBIRNI, DPOZBIRNI and VALUTAZBIR on matching rows and builds the invoice and recap SQL
 * for IzvRacIzborZiroracuna, or it runs a fiscal receipt through stampaPos. saEkrana copies the
 * screen into fields that every later step shares, and each readTab or findCol lookup is preceded
 * by the dodajUslov calls that select its row.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzborDokumentaDialog;
import com.pellevex.basetools.ui.IzborPlacanjaDialog;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.KnjizenjeDragstes;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ZbirniRacuniOtpremniceDragstes extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Business year taken in the constructor; it is bound as a GODINA parameter only when
	 * Opcije.viseGodina is on.
	 */
	private int godina = 0;
	
	/**
	 * Input fields of the form; each numeric field's NumberDocument caps how many digits it
	 * accepts.
	 */
	private JTextField txtSifras, txtSifrasNatpis, txtVrProm,
			txtVrPromNatpis, txtDatumOd, txtDatumDo, txtSifrak, txtSifrakNatpis,
			txtSifraPoslovna, txtSifraPoslovnaNatpis, txtOtpremnicaOd, txtOtpremnicaDo, txtOznaka;

	/**
	 * Choose which rows of the delivery-note table podesiSaldo totals: ticked, unticked or all.
	 */
	private JRadioButton radioOznaceno, radioNeoznaceno, radioSve;

	private JTextField txtBrojDokumenta;

	/**
	 * Filled by unosIspravanDo with the consolidated invoice numbers the customer already has in
	 * the date range.
	 */
	private JLabel lblBrojDokumenta;

	/**
	 * Invoice date, due-date entry and the read-only balance and total fields.
	 */
	private JTextField txtDpo,
			txtValuta, txtBrojDana, txtFinansijeSaldo, txtRobnoSaldo,
			txtSaldo, txtBezPDVSaldo, txtPDVSaldo, txtUkupno;

	/**
	 * Warehouse code from the screen; 0 means no warehouse filter, and sklaid then stays 0.
	 */
	private int sifras = 0;

	/**
	 * Transaction type; saEkrana defaults it to "IZ" when blank, and onItemSelect forces "IZ".
	 */
	private String vrProm = "";

	/**
	 * Warehouse kind read from skla by unosIspravanDo and set to "M" when no warehouse is given;
	 * "M" picks the retail price columns in the list and fiscal queries.
	 */
	private String vrsta_skladista = "";

	/**
	 * Vehicle-kind mark "T" or "P"; when it is non-empty, queries add a KOMV2.VRSTA = ? filter,
	 * and when it is empty both kinds are included.
	 */
	private String oznaka = "";

	private java.util.Date datumOd = null;

	private java.util.Date datumDo = null;

	/**
	 * Codes read by saEkrana; brDokumenta is the consolidated invoice number that is written to
	 * ZBIRNI and searched by it.
	 */
	private int komt = 0, otpremnicaOd = 0, otpremnicaDo = 0, brDokumenta = 0;

	/**
	 * Invoice date, written to DPOZBIRNI and used as the cut-off for the interest calculation.
	 */
	private Date dpo = null;

	/**
	 * Due date, written to VALUTAZBIR; unosIspravanDo recomputes it from dpo plus the entered
	 * number of days.
	 */
	private Date valuta = null;

	private int prs = 0;
	
	/**
	 * Currency label passed to the reports as ime_valute.
	 */
	private String valutaOdnos = "";
	
	/**
	 * Divisor pasted into the report SQL for every amount; saEkrana keeps it non-zero, so with
	 * odnos 2 an IZNMALD of 100 prints as 50.00.
	 */
	private double odnos = 1;

	/**
	 * Database IDs resolved from the warehouse and customer codes; each query adds its SKLAID = ?
	 * clause and parameter only when sklaid is non-zero, so list order and clause order stay
	 * paired.
	 */
	private int sklaid = 0, komtid = 0;

	/**
	 * Business-unit code and its ID; poslovnaid is resolved in unosIspravanDo and is 0 when no
	 * unit is entered.
	 */
	private int poslovna = 0, poslovnaid = 0;
	
	/**
	 * opcKasaFiskal gates the fiscal button at layout and stampaPos at run time; unosIspravanDo
	 * may switch it off per warehouse and restores it from opcKasaFiskalInit.
	 */
	boolean opcKasaFiskal = false, opcKasaFiskalInit = false;
	
	/**
	 * Trimmed text of txtSifrasVrsta set by saEkrana, which is separate from vrsta_skladista;
	 * stampaPos and the fiscal check read this one.
	 */
	private String vrsta_skla = "";
	
	/**
	 * Note code; when non-zero and that option is on, the note's OPIS1 to OPIS15 columns go to the
	 * report.
	 */
	private int napomena = 0;

	/**
	 * Read-only field that the second lookup listener fills with the warehouse's VRSTA_SKLADISTA.
	 */
	private JTextField txtSifrasVrsta;
	
	private JTextField txtOdnos;
	/**
	 * Created only when the note option is on, so these stay null otherwise; unosIspravanDo only
	 * compares txtNapomena by reference.
	 */
	private JTextField txtNapomena, txtNapomenaNatpis;
	
	private JTextField txtValutaOdnos;

	/**
	 * Model behind the delivery-note table; unosIspravanDo rebuilds it, and its V column marks the
	 * rows the invoice path stamps.
	 */
	CursorTableModel pom_kartica2 = new CursorTableModel();
	
	/**
	 * Model behind the customer table; podesiSpisakFaktura replaces it and onItemSelect reads its
	 * hidden columns.
	 */
	CursorTableModel pom_kartica1 = new CursorTableModel();

	/**
	 * Switches the customer list from unbilled rows (ZBIRNI = 0) to billed rows grouped per
	 * invoice number.
	 */
	private JCheckBox chkFakturisaniKomitenti;

	/**
	 * When ticked, the invoice path computes interest and also writes KAMATA and PR_SALDO.
	 */
	private JCheckBox chkObracunKamate;

	public ZbirniRacuniOtpremniceDragstes(Application aApp) {
		super(aApp, 2);
		setTitle("Zbirni računi i otpremnice ");
		godina = Procedure.godina_preduzeca;
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		pack();
		// Loads the customer table once the frame is packed, using whatever filter values the
		// fields hold at that moment.
		podesiSpisakFaktura();
	}
	
	/**
	 * A JCheckBox is not a JRadioButton, so the two check boxes reload the customer list, while
	 * the three radio buttons only recompute the totals.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().getClass().isInstance(radioSve))
			podesiSaldo();
		else
			podesiSpisakFaktura();
	}
	
	protected void initComponents() {
		tblSpisak2 = getTable(500, 250);
		tblSpisak1 = getTable1(350, 250);
		opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		opcKasaFiskalInit = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		
		// Toggling either check box reaches actionPerformed and rebuilds the customer list.
		chkFakturisaniKomitenti = SwingUtil.createJCheckBox("Fakturisani komitenti", false);
		chkFakturisaniKomitenti.addActionListener(this);
		
		chkObracunKamate = SwingUtil.createJCheckBox("Obračun kamate", false);
		chkObracunKamate.addActionListener(this);
	
		txtSifras = SwingUtil.createSelectAllTextField(35, true,
				JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(420);
		// Fills the name field from SKLA by SIFRA; an empty name is what the later checks treat as
		// an unknown warehouse.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,
				application));
		
		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(25);
		// A second listener on the same field fills the warehouse kind, which saEkrana reads into
		// vrsta_skla.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,
				txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtVrProm = SwingUtil.createSelectAllTextField(35, true,
				JTextField.RIGHT);
		txtVrProm.setDocument(new StringDocument(2));
		txtVrProm.addFocusListener(new ProveraUnosaListener(this));
		txtVrPromNatpis = SwingUtil.createReadOnlyTextField(420);
		// The type name is what the validations test to reject an unknown transaction type.
		txtVrProm.addFocusListener(new NazivPoKljucuListener(txtVrProm,
				txtVrPromNatpis, "VRSTA", "VRSTA", "NAZIV"));
		txtVrProm.addKeyListener(KeyListeners.browseVrprom(txtVrProm,
				application));

		txtDatumOd = SwingUtil.createSelectAllTextField(70, true);
		txtDatumOd.setDocument(new DateDocument());
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));

		txtDatumDo = SwingUtil.createSelectAllTextField(70, true);
		txtDatumDo.setDocument(new DateDocument());
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		
		txtSifrak = SwingUtil.createSelectAllTextField(35, true,
				JTextField.RIGHT);
		txtSifrak.setDocument(new NumberDocument(6));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(420);
		// An empty customer name makes unosIspravanDo and the invoice path reject the customer
		// code.
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(
				KeyListeners.browseKomt(txtSifrak, application));
		
		txtSifraPoslovna = SwingUtil.createSelectAllTextField(35, true,
				JTextField.RIGHT);
		txtSifraPoslovna.setDocument(new NumberDocument(6));
		txtSifraPoslovna.addFocusListener(new ProveraUnosaListener(this));
		txtSifraPoslovnaNatpis = SwingUtil.createReadOnlyTextField(420);
		// No name listener is attached here; unosIspravanDo fills the unit name from the poslovna
		// table and binds the browse to the chosen customer.
		txtSifraPoslovna.addKeyListener(
				KeyListeners.browseKomt(txtSifraPoslovna, application));
		
		txtOtpremnicaOd = SwingUtil.createSelectAllTextField(70, true,
				JTextField.RIGHT);
		txtOtpremnicaOd.setDocument(new NumberDocument(6));
		txtOtpremnicaOd.addFocusListener(
				new ProveraUnosaListener(this));
		txtOtpremnicaDo = SwingUtil.createSelectAllTextField(70, true,
				JTextField.RIGHT);
		txtOtpremnicaDo.setDocument(new NumberDocument(6));
		txtOtpremnicaDo.addFocusListener(
				new ProveraUnosaListener(this));
		
		txtOznaka = SwingUtil.createSelectAllTextField(35, true);
		// Only "T" or "P" can be typed; blank means both vehicle kinds.
		txtOznaka.setDocument(
				new SelectOneDocument(new String[] { "T", "P" }, true));
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));

		txtBrojDokumenta = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtBrojDokumenta.setDocument(new NumberDocument(6));
		txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
		
		txtDpo = SwingUtil.createSelectAllTextField(70, true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));

		txtBrojDana = SwingUtil.createSelectAllTextField(35, true,JTextField.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		
		txtValuta = SwingUtil.createSelectAllTextField(70, true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		
		txtOdnos = SwingUtil.createSelectAllTextField(70, true);
		txtOdnos.setDocument(new NumberDocument(9, 5));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));
		
		txtValutaOdnos = SwingUtil.createSelectAllTextField(70, true);
		txtValutaOdnos.setDocument(new StringDocument(3));
		txtValutaOdnos.addFocusListener(new ProveraUnosaListener(this));
		
		// The note field exists only under this option.
		if(Opcija.ukljuceno(Opcija.MEDIKOFARM)){
			txtNapomena = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
			txtNapomena.setDocument(new NumberDocument(3));
			txtNapomena.addFocusListener(new ProveraUnosaListener(this));
			txtNapomenaNatpis = SwingUtil.createReadOnlyTextField(420);
			txtNapomena.addFocusListener(new NazivPoKljucuListener(txtNapomena, txtNapomenaNatpis, "NAPOMENA", "SIFRA", "NAZIV"));
			txtNapomena.addKeyListener(KeyListeners.browseNapomena(txtNapomena, application));
		}
		
		// Totals of the delivery-note table, set by podesiSaldo and by the document-number step.
		txtBezPDVSaldo = SwingUtil.createReadOnlyTextField(100, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		txtPDVSaldo = SwingUtil.createReadOnlyTextField(100, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		txtUkupno = SwingUtil.createReadOnlyTextField(100, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		
		// Financial, goods and combined balances, set when the business-unit field is validated.
		txtFinansijeSaldo =SwingUtil.createReadOnlyTextField(75, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		txtRobnoSaldo =SwingUtil.createReadOnlyTextField(75, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		txtSaldo =SwingUtil.createReadOnlyTextField(75, 20, 14, JTextField.RIGHT, Color.red, Color.white);
		
		radioOznaceno = SwingUtil.createJRadioButton("Označeno", false);
		radioOznaceno.addActionListener(this);
		
		radioNeoznaceno = SwingUtil.createJRadioButton("Neoznačeno", false);
		radioNeoznaceno.addActionListener(this);
		
		// "Sve" starts selected, so podesiSaldo totals every row until another choice is made.
		radioSve = SwingUtil.createJRadioButton("Sve", true);
		radioSve.addActionListener(this);
	}
	
	/**
	 * Each button's action carries a display name and a report key; printPressed tests the key for
	 * agencija, zakljucaj and knjizenje and the name for the rest.
	 */
	protected void layoutComponentsEast(Container aContainer) {
		
		JPanel content = createGridPane(0, 1);
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Komitenti za fakturisanje", "RegistarSpisakKomitenataDragstes")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Fakturisani komitenti", "RegistarSpisakKomitenataDragstesDok")));
		
		// Both invoice buttons share one report key; printPressed tells them apart by name, and
		// only "Račun (Knjiženje+prikaz)" writes the invoice number onto the rows before showing
		// the report.
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun (Knjiženje+prikaz)", "ZbirniRacuniDragstes")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Račun (Prikaz)", "ZbirniRacuniDragstes")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Rekapitulacija", "IzvRacuniRacunMPZbirniRekapitulacijaDragstes")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Export", "Export")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Zaključaj", "zakljucaj")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "knjizenje")));
		
		content.add(createButton(new IzvStampaPodatakaAction(this, "Regres", "agencija")));
		
		// The fiscal button is added only if opcKasaFiskal is on when the layout runs.
		if (opcKasaFiskal)
			content.add(createButton(new IzvStampaPodatakaAction(this, "Fiskalni Račun", "fiskalni")));
		
		aContainer.add(content);
	}
	
	/**
	 * Reacts only to an edit-mode pick made while the customer table has focus, and copies that
	 * row into the form.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		if(aEditMode && getTable1().isFocusOwner()) {
			vrProm = "IZ";
			if(chkFakturisaniKomitenti.isSelected()) {
				//DA BI SE U UPITU UZELI DATUM OD I DATUM DO ZA SELEKTOVANI REZIM
				datumOd = Util.strToDate("01.01." + Procedure.godina_preduzeca);
				// These values are temporary; the date texts filled below are what saEkrana reads
				// on the next validation.
				datumDo = new Date();
			}
			// SIFRA has zero width in the table but is still read here as the customer code.
			komt = pom_kartica1.getIntAtCol(aRow, "SIFRA");
			txtVrProm.setText(vrProm);
			
			//SAMO U SLUAJU DA JE CEKIRANA OPCIJA ZA SPISAK FAKTURISANIH KOMITENATA
			if(chkFakturisaniKomitenti.isSelected()) {
				txtDatumOd.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "DATUMOD")));
				txtDatumDo.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "DATUMDO")));
			}
			
			txtSifrak.setText(komt + "");
			// Triggers the name lookups without a focus change, so the name fields are filled
			// before any check tests them for emptiness.
			NazivPoKljucuListener.odreagujZa(txtVrProm);
			NazivPoKljucuListener.odreagujZa(txtSifrak);
			
			SwingUtil.setFocusTo(txtDatumOd);
			SwingUtil.setFocusTo(txtDatumDo);
			
			// A customer with both passenger and transport vehicles gets no preset mark; otherwise
			// the mark is set to P when PUTNICKO is D and to T otherwise.
			if(pom_kartica1.getStringAtCol(aRow, "PUTNICKO").equalsIgnoreCase("D") && 
				pom_kartica1.getStringAtCol(aRow, "TRANSPORTNO").equalsIgnoreCase("D")) {  //AKO SU D OBA SELEKTIRAC
				SwingUtil.setFocusTo(txtSifraPoslovna, true);
					SwingUtil.setFocusTo(txtOznaka, true);
			} else {
				SwingUtil.setFocusTo(txtSifraPoslovna, true);
				SwingUtil.setFocusTo(txtOznaka, true);
				
				if(pom_kartica1.getStringAtCol(aRow, "PUTNICKO").equalsIgnoreCase("D"))
					txtOznaka.setText("P");
				else
					txtOznaka.setText("T");
				
				// A single blank is trimmed away by saEkrana, so when this Dodatak check is true
				// no vehicle-kind filter is applied.
				if (Dodatak.monaco())
					txtOznaka.setText(" ");
				
				// In billed mode the row's invoice number, date and due date are copied so that
				// the existing invoice can be shown again.
				if(chkFakturisaniKomitenti.isSelected()) {
					txtBrojDokumenta.setText(pom_kartica1.getIntAtCol(aRow, "DOK") + "");
					txtDpo.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "DPOZBIRNI")));
					txtValuta.setText(Util.formatDate(pom_kartica1.getDateAtCol(aRow, "VALUTAZBIR")));
					SwingUtil.setFocusTo(txtBrojDokumenta, true);
				} else
					SwingUtil.setFocusTo(txtBrojDokumenta, true);
			}
		}
	}
	
	/**
	 * Rows are laid out in the same order that unosIspravanDo checks the fields.
	 */
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 85));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta promjene:", 85));
		row.add(txtVrProm);
		row.add(txtVrPromNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 85));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("do:", 15));
		row.add(txtDatumDo);
		content.add(row);
	
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 85));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		content.add(row);
	
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Poslovna:", 85));
		row.add(txtSifraPoslovna);
		row.add(txtSifraPoslovnaNatpis);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Otpremnica od:", 85));
		row.add(txtOtpremnicaOd);
		row.add(SwingUtil.createJLabel("do:"));
		row.add(txtOtpremnicaDo);
		
		row.add(SwingUtil.createJLabel("Fin.:", 25));
		row.add(txtFinansijeSaldo);
		row.add(SwingUtil.createJLabel("Rob:"));
		row.add(txtRobnoSaldo);
		row.add(SwingUtil.createJLabel("Saldo:"));
		row.add(txtSaldo);
		
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oznaka (T ili P):", 85));
		row.add(txtOznaka);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Br.dokumenta:", 85));
		row.add(txtBrojDokumenta);
		// Holds the existing invoice numbers that unosIspravanDo lists.
		lblBrojDokumenta = SwingUtil.createJLabel(" ", 400);
		lblBrojDokumenta.setHorizontalAlignment(JLabel.LEFT);
		row.add(lblBrojDokumenta);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum računa:", 85));
		row.add(txtDpo);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta:", 85));
		row.add(txtValutaOdnos);
		row.add(SwingUtil.createJLabel("Odnos:", 90));
		row.add(txtOdnos);
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Valuta računa:", 85));
		row.add(txtBrojDana);
		row.add(txtValuta);
		content.add(row);
		
		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(chkFakturisaniKomitenti);
		content.add(row);
		row = createFlowPane();
		row.add(chkObracunKamate);
		content.add(row);
		aContainer.add(content);
	}
	
	/**
	 * Builds conditions for warehouse, year, type, this computer's name and ZBIRNI <> 0, then
	 * calls deleteTab on kontrola; the last key carries its own operator.
	 */
	public void onClose() {
		if (sklaid != 0)
			dodajUslov("SKLAID", sklaid);
		
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
			
			
		dodajUslov("VRPROM", vrProm);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("ZBIRNI <> ", 0);
		deleteTab("kontrola");
	}
	
	/**
	 * Copies every input into fields; both unosIspravanDo and printPressed call it first, so all
	 * checks see the current screen.
	 */
	public void saEkrana() {
		// Blank or non-numeric codes become 0 through the default of strToIntDef.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
		// The default type is written back to the field so that its name lookup and later reads
		// agree.
		if (txtVrProm.getText().trim().length() == 0)
			txtVrProm.setText("IZ");
		vrProm = txtVrProm.getText().trim();
		oznaka = txtOznaka.getText().trim();
		komt = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		poslovna = NumberUtil.strToIntDef(txtSifraPoslovna.getText().trim(), 0);
		brDokumenta = NumberUtil.strToIntDef(txtBrojDokumenta.getText().trim(), 0);
		otpremnicaOd = NumberUtil.strToIntDef(txtOtpremnicaOd.getText().trim(), 0);
		otpremnicaDo = NumberUtil.strToIntDef(txtOtpremnicaDo.getText().trim(), 0);
		dpo = Util.strToDate(txtDpo.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		vrsta_skla=txtSifrasVrsta.getText().trim();
		// A blank field gives 1.0 and a typed 0 is replaced by 1.0, so the SQL division never uses
		// zero; "2.5" stays 2.5.
		odnos = (NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0) != 0 ? 
				NumberUtil.strToDoubleDef(txtOdnos.getText().trim(), 1.0) : 1.0);
		valutaOdnos = txtValutaOdnos.getText().trim();
	}
	

	/**
	 * Branch order matters: agencija, zakljucaj and knjizenje are tested on the report key, then
	 * Export and the two customer lists on the name. Every other button (both invoices,
	 * Rekapitulacija, Fiskalni Račun) falls through to the common path, which first passes
	 * unosIspravanDo.
	 */
	public void printPressed(Component aControl, String aName, String aReport) {
		saEkrana();

		// Resolves sklaid directly from the warehouse code rather than through unosIspravanDo,
		// then checks the type and dates itself.
		if (aReport.equalsIgnoreCase("agencija")){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			sklaid = (rs.isEmpty() ? 0 : rs.getIntAtCol("ID"));
			
			if (sifras != 0 && txtSifrasNatpis.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
				SwingUtil.setFocusTo(txtSifras, true);
				return;
			}

			if (vrProm.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Vrstu skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (vrProm.length() != 0 && txtVrPromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}

			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			
			// Parameters mirror the placeholders: the optional SKLAID, then VRPROM, then the two
			// DPO bounds.
			ArrayList<Object> params = new ArrayList<Object>();
			
			if (sklaid != 0)
				params.add(sklaid);
			
			params.add(vrProm);
			params.add(datumOd);
			params.add(datumDo);
			
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(),
					"RegistarSpisakKomitenataDragstesRegres", getTitle());		
			// Cancelling the print dialog ends the action without running the report.
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			// Sums AVANS per customer with code 70000 or above. With AVANS 117: PDV = 117*17/117 =
			// 17.00, BEZPDV = 100.00, KOL = 117/0.6 = 195.00, and OSTATAK = ODOBRENO - KOL, where
			// ODOBRENO is OPIS5 forced to a number by adding 0.
			String sql_agencija = 
					
					"SELECT T.SIFRA, T.NAZIV, T.ODOBRENO, T.KOL, ROUND(T.ODOBRENO - T.KOL, 2) AS OSTATAK, T.BEZPDV, T.PDV, T.SALDO FROM ( "
							+
			" SELECT K.SIFRA, K.NAZIV, (0 + K.OPIS5) AS ODOBRENO, "
							+
			" ROUND(SUM((P.AVANS / 0.6)), 2) AS KOL, "
							+
			" ROUND((SUM(P.AVANS) - SUM(P.AVANS * 17 / 117)), 2) AS BEZPDV, "
							+
			" ROUND(SUM(P.AVANS * 17 / 117), 2) AS PDV, SUM(P.AVANS) AS SALDO "			
							+
			" FROM promet AS P "
							+
			" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
							+
			" WHERE P.KOMTID IN(SELECT ID FROM komt WHERE SIFRA >= 70000) AND P.AVANS <> 0 "
							+
			(sklaid != 0 ? " AND P.SKLAID = ? " : "")
							+
			" AND P.VRPROM = ? "
							+
			" AND P.DPO BETWEEN ? AND ? "
							+
			" GROUP BY K.SIFRA "
							+
			" ORDER BY K.SIFRA) AS T";
				new PokreniReport(
						"RegistarSpisakKomitenataDragstesRegres",
						DataCollector.prikupiPodatkeZa(sql_agencija, params), paramsMap, application,
						sd.naStampac, sd.stampacOpciono);
			return;
		}
		
		// Locks every promet row carrying this invoice number by setting ZAKLJUCANO to 'D'; the
		// confirmation comes first and cancelling stops here.
		if (aReport.equalsIgnoreCase("zakljucaj")) {
			if(!SwingUtil.izmjenaPotvrdjenaNe(this, "Sigurno želite zaključati dokument?"))
				return;
			
			if (vrProm.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Vrstu skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (vrProm.length() != 0 && txtVrPromNatpis.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}
			
			if (brDokumenta == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
			}
			
			// sklaid is not re-resolved in this branch; it keeps the value from the last lookup
			// made by unosIspravanDo, the agencija branch or the invoice path.
			ArrayList<Object> params = new ArrayList<Object>();
			
			if(sklaid != 0)
				params.add(sklaid);
			
			params.add(vrProm);
			params.add(brDokumenta);
			
			CursorTableModel rs_provjera = DataCollector
					.vratiKursorZa("SELECT ZAKLJUCANO FROM promet WHERE " +
							(sklaid != 0 ? " SKLAID = ? AND " : "") +
							" VRPROM = ? AND ZBIRNI = ?", params);
			
			// No rows means no invoice with this number exists for the type and warehouse.
			if (rs_provjera.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Dokument nije postojeći!");
				return;
			}
			
			// Only the first returned row's flag decides whether the invoice counts as already
			// locked.
			if (rs_provjera.getStringAtCol("ZAKLJUCANO").equalsIgnoreCase("D")) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Dokument je već zaključan, nisu dozvoljene izmjene na "
						+ "datom dokumentu?");
				return;
			}
			
			boolean result = DataDoCode.izvrsiKod(
					"UPDATE promet SET ZAKLJUCANO = 'D' WHERE" +
					(sklaid != 0 ? " SKLAID = ? AND " : "") +
					" VRPROM = ? AND ZBIRNI = ?", params);
			if (result)
				SwingUtil.prikaziInformaciju(this,
						"Završeno zaključavanje dokumenta!");
			else
				SwingUtil.prikaziNeispravanUnos(this,
						"Desila se greška prilikom zaključavanja dokumenta!");
			return;
		}
		
		// Opens the booking frame for this warehouse, year, type, invoice number and invoice date,
		// and only after the full field validation passes.
		if(aReport.equalsIgnoreCase("knjizenje")) {
			if(unosIspravanDo(aControl)) {
				application.showFrame(new KnjizenjeDragstes(application, sifras, godina, vrProm, brDokumenta, 0, 0, dpo, null));
			}
			return;
		}
		
		// Marks every row of the invoice with RAZMENA 'P'; if the first row already has a RAZMENA
		// value, the user must confirm a repeat export.
		if (aName.equalsIgnoreCase("Export")) {
			if (vrProm.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Vrstu skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (vrProm.length() != 0 && txtVrPromNatpis.getText().length() == 0) {
				SwingUtil
						.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}
			
			if (brDokumenta == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite dokument");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
			}
			
			// Same parameter order as the lock branch: the optional SKLAID, VRPROM, then ZBIRNI.
			ArrayList<Object> params = new ArrayList<Object>();
			
			if(sklaid != 0)
				params.add(sklaid);
			
			params.add(vrProm);
			params.add(brDokumenta);
			
			CursorTableModel rs_provjera = DataCollector
					.vratiKursorZa("SELECT RAZMENA FROM promet WHERE " +
							(sklaid != 0 ? " SKLAID = ? AND " : "") +
							" VRPROM = ? AND ZBIRNI = ?", params);
			
			if (!rs_provjera.getStringAtCol("RAZMENA").equals("") &&
						!SwingUtil.izmjenaPotvrdjenaNe(this, "Želite ponovo exportovati dokument?")) {
				
				return;
			}
			
			boolean result = DataDoCode.izvrsiKod(
					"UPDATE promet SET RAZMENA = 'P' WHERE" +
					(sklaid != 0 ? " SKLAID = ? AND " : "") +
					" VRPROM = ? AND ZBIRNI = ?", params);
			
			if (result)
				SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
			else
				SwingUtil.prikaziNeispravanUnos(this,
						"Desila se greška prilikom export podataka!");
			return;
		}
		
		// Both customer-list reports share one query shape; the name decides between unbilled and
		// billed rows and which report file is used.
		if (aName.equalsIgnoreCase("Komitenti za fakturisanje") || aName.equalsIgnoreCase("Fakturisani komitenti")) {
			
			if (vrProm.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Vrstu skladišta je neophodno unijeti.");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (vrProm.length() != 0 && txtVrPromNatpis.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene!");
				SwingUtil.setFocusTo(txtVrProm, true);
				return;
			}

			if (datumOd == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
				SwingUtil.setFocusTo(txtDatumOd, true);
				return;
			}

			if (datumDo == null) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
				SwingUtil.setFocusTo(txtDatumDo, true);
				return;
			}
			
			// Three parameter groups in placeholder order: the passenger subquery, the transport
			// subquery (each optional SKLAID, optional GODINA, DPO from and to), then the main
			// query (optional SKLAID, optional GODINA, VRPROM, DPO from and to).
			ArrayList<Object> params = new ArrayList<Object>();
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(datumOd);
			params.add(datumDo);
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(datumOd);
			params.add(datumDo);
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(vrProm);
			params.add(datumOd);
			params.add(datumDo);
			
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(),
					(aName.equalsIgnoreCase("Fakturisani komitenti") ? "RegistarSpisakKomitenataDragstesDok" : 
						"RegistarSpisakKomitenataDragstes"), getTitle());		
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			
			// "=" selects rows with ZBIRNI = 0, not yet invoiced; "<>" selects rows already on an
			// invoice.
			String uslov = aName.equalsIgnoreCase("Fakturisani komitenti") ? "<>" : "=";
			
			// The billed list adds the invoice number, its date and its due date, and its
			// subqueries count only rows of that same invoice.
			String select = aName.equalsIgnoreCase("Fakturisani komitenti") ? 
					"P.ZBIRNI AS DOK, P.DPOZBIRNI, P.VALUTAZBIR," : "";
			
			String sub_selectp1 = aName.equalsIgnoreCase("Fakturisani komitenti") ? 
					"AND P1.ZBIRNI = P.ZBIRNI " : "";
			
			String sub_selectp2 = aName.equalsIgnoreCase("Fakturisani komitenti") ? 
					"AND P2.ZBIRNI = P.ZBIRNI " : "";
					
			// Each customer gets D or N flags for whether matching rows exist with a passenger
			// ('P') or transport ('T') vehicle, plus the rounded VAT and amount totals; the
			// unbilled list also skips vehicles of TIP 'PR'.
			String sql_fakt = "SELECT " + select + "K.SIFRA, K.NAZIV, "
					+  " IF((SELECT COUNT(*) AS BROJ FROM promet AS P1 "
					+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P1.KOMTID = KOMV2.KOMTID AND P1.VOZILO = KOMV2.SIFRA "
					+  " WHERE " + (sklaid != 0 ? " P1.SKLAID = ? AND " : "") 
									+  (Opcije.viseGodina ? " P1.GODINA=? AND " : "") + 
								" P1.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'P' "
								+  sub_selectp1
								+  " AND P1.DPO BETWEEN ? AND ?"
								+  " AND P1.ZBIRNI "
								+  uslov + " 0) > 0, 'D', 'N') AS PUITNICKO,"
					+  " IF((SELECT COUNT(*) AS BROJ FROM promet AS P2"
					+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P2.KOMTID = KOMV2.KOMTID AND P2.VOZILO = KOMV2.SIFRA"
					+  " WHERE " + (sklaid != 0 ? " P2.SKLAID = ? AND " : "") 
									+  (Opcije.viseGodina ? " P2.GODINA=? AND " : "") + 
								" P2.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'T' "
								+  sub_selectp2
								+  " AND P2.DPO BETWEEN ? AND ?"
								+  " AND P2.ZBIRNI "
								+  uslov + " 0) > 0, 'D', 'N') AS TRANSPORTNO, "
								+  " ROUND(SUM(IZPDV), 2) AS PDV, ROUND(SUM(IZNMALD), 2) AS SALDO "
								+  " FROM promet P "
								+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "
								+  " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
								+  " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
								+  " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
								+  " WHERE " + (sklaid != 0 ? " P.SKLAID = ? AND " : "") + 
								(Opcije.viseGodina ? " P.GODINA=? AND " : "") + " P.VRPROM = ? AND P.ZBIRNI "
								+  uslov + " 0 AND P.KOMTID <> 0 AND  P.DPO BETWEEN ? AND ? " 
								+  (aName.equalsIgnoreCase("Fakturisani komitenti") ? "GROUP BY P.ZBIRNI, K.SIFRA ORDER BY P.ZBIRNI, K.SIFRA" :
									" AND (KOMV2.TIP <> 'PR' OR KOMV2.TIP IS NULL) GROUP BY K.SIFRA ORDER BY K.SIFRA");
			new PokreniReport(
					(aName.equalsIgnoreCase("Fakturisani komitenti") ? "RegistarSpisakKomitenataDragstesDok" : 
						"RegistarSpisakKomitenataDragstes"),
					DataCollector.prikupiPodatkeZa(sql_fakt, params), paramsMap, application,
					sd.naStampac, sd.stampacOpciono);
			return;
		}
		
		// Common path for both invoices, Rekapitulacija and the fiscal receipt; unosIspravanDo
		// runs every field check and also resolves sklaid, komtid and poslovnaid.
		if (unosIspravanDo(aControl)) {
			// PK swaps in the ZbirniRacuniPK report, but a retail warehouse later replaces aReport
			// again on the invoice route.
			if (vrProm.equalsIgnoreCase("PK")) {
				aReport = "ZbirniRacuniPK";
			}
			// Collects the IDs and warehouse codes of rows that are ticked and not locked. Rows ID
			// 15 in warehouse 3 and ID 22 in warehouse 4 give "(15,22)" and "(3,4)" once the
			// leading comma is cut; with none ticked, no IN filters are added.
			String idovi = "";
			String skladista = "";
			if (!pom_kartica2.isEmpty()) {
				for (int i = 0; i < pom_kartica2.getRowCount(); i++) {
					if (pom_kartica2.getBooleanAtCol(i, "V") && 
							pom_kartica2.getStringAtCol(i, "ZAKLJUCANO").equalsIgnoreCase("N")) {
							idovi += "," + pom_kartica2.getIntAtCol(i, "ID");
							skladista += "," + pom_kartica2.getIntAtCol(i, "SKLADISTE");					
					}
				}
			}
			
			if (idovi.length() > 0) {
				idovi = "(" + idovi.substring(1) + ")";
				skladista = "(" + skladista.substring(1) + ")";
			}
			boolean faktura_preuzeo = Opcija.ukljuceno(Opcija.FAKTURA_PREUZEO);
			boolean opcija_napomena = Opcija.ukljuceno(Opcija.NAPOMENA);
			boolean opcija_logo = Opcija.ukljuceno(Opcija.LOGO_NA_PORESKOJ_FAKTURI);		
			// The logo option's value is a company code; when it is non-zero and differs from the
			// current company, the logo is turned off.
			int pom_sklaid = (int) (opcija_logo ? 
					Opcija.vrednostDouble(Opcija.LOGO_NA_PORESKOJ_FAKTURI) : 0);		
			if (pom_sklaid != 0 && pom_sklaid != Procedure.sifra_preduzeca)
				opcija_logo = false;	
			String logoPrezeca = "";
			if (opcija_logo)
			{
				if (Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).equalsIgnoreCase("visepreduzeca"))
				{
					logoPrezeca = "" + Procedure.sifra_preduzeca;
				}
			}
			// The file name is the option's description when the logo is on and the description is
			// non-empty, otherwise "logo" plus logoPrezeca; with the logo off it is simply "logo".
			String opcija_logoFile = 
					( ( opcija_logo && Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI).length() > 0 ) ? Opcija.opis(Opcija.LOGO_NA_PORESKOJ_FAKTURI) : ("logo" + logoPrezeca) );			
			
			// komtid is resolved again from the customer code so that every query below filters by
			// the current customer.
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", komt);
			CursorTableModel ckomt = findCol("komt", "ID");
			komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
			
			String nazivPoslovne = "";
			int sifraMestaPoslovne = 0;
			String adresaPoslovne = "";
			String telPoslovne = "";
			String nazivMestaPoslovne = "";
			
			// Unit details are loaded only when unosIspravanDo resolved a business unit, and the
			// place name comes from mesto by the unit's MESTO code.
			if (poslovnaid != 0) {
				dodajUslov("ID", poslovnaid);
				CursorTableModel rs = readTab("poslovna");
				boolean result = !rs.isEmpty();
				nazivPoslovne = rs.getStringAtCol("NAZIV");
				sifraMestaPoslovne = rs.getIntAtCol("MESTO");
				adresaPoslovne = rs.getStringAtCol("ADRESA");
				telPoslovne = rs.getStringAtCol("TEL");
						
				dodajUslov("SIFRA", sifraMestaPoslovne);
				rs = readTab("mesto");
				result = !rs.isEmpty();
				nazivMestaPoslovne = result ? rs.getStringAtCol("NAZIV") : "";
			}
			
			// The warehouse row read here sets sklaid and the local kind, which defaults to "M".
			// The same rs and result are read later for the report's warehouse fields, so any
			// reuse of rs in between changes what those fields show.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;		
			String vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "M"; 
			
			ArrayList<Object> params = new ArrayList<Object>();
			String mjesta_izdavanja_faktura = "Mjesta izdavanja faktura: ";
			
			// Recap: lists the warehouses the invoice came from, then shows the per-article recap
			// for the invoice number, optionally limited to one vehicle kind.
			if (aName.contains("Rekapitulacija")) {
				
				params = new ArrayList<Object>();
				
				if (sklaid != 0)
					params.add(sklaid);
				
				if (Opcije.viseGodina)
					params.add(godina);
				
				params.add(vrProm);
				params.add(brDokumenta);
				
				String sql = "SELECT P.DOK,P.DPO,P.BRFISK, S.NAZIV "
					+ " FROM promet P "
					+ " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA"
					+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
					+ " WHERE  "
					+ (sklaid != 0 ? " SKLAID = ? AND " : "") +
					(Opcije.viseGodina ? " P.GODINA=? AND " : "") +
					" P.VRPROM = ?  AND P.ZBIRNI=? "
					+ " GROUP BY S.SIFRA, KOMV2.VRSTA, P.DPO,P.DOK";
				
				CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
				
				// Adds a warehouse name only if the text does not contain it yet, so rows named A,
				// B, A give "A, B, ".
				for (int i = 0; i < ctm.getRowCount(); i++) {
					mjesta_izdavanja_faktura +=
							(!mjesta_izdavanja_faktura.contains(ctm.getStringAtCol(i, "NAZIV")) ? ctm.getStringAtCol(i, "NAZIV") + ", " : "") ;
				}		


				// Fresh list for the recap query: the optional SKLAID, optional GODINA, VRPROM,
				// ZBIRNI, then the optional vehicle kind.
				params = new ArrayList<Object>();
				
				if (sklaid != 0)
					params.add(sklaid);
				
				if (Opcije.viseGodina)
					params.add(godina);
				
				params.add(vrProm);
				params.add(brDokumenta);
				
				if (oznaka.length() != 0)
					params.add(oznaka);
				
				// The one-row derived table only initialises the session variable @b;
				// cross-joining it leaves the row count unchanged.
				String sql_rekapitulacija = "SELECT T.* FROM (SELECT @b:=0)b, ";
				// odnos is pasted into the text as a literal divisor, so with odnos 2 a MALCEN of
				// 10 shows as 5.00.
				sql_rekapitulacija += "(SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, "
						+ "PS.REDRABAT,P.DPOR,(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, "
						+ "(S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, (N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL ,"
						+ "ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / " + 
						odnos +",3) VELCEN,ROUND(PS.MALCEN / " + 
						odnos +",2) MALCEN,(SUM(ROUND((PS.IZNMALD / " + 
						odnos +"),2)))IZNMALD, "
								+ " PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_B, "
								+ "P.DOK, PS.RBR ,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB / " + 
								odnos + ",2))IZNOSRAB,K.ADRESA,(M.NAZIV) MJESTO, "
								+ " PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
								+ " (PO.SIFRA)SIFPOR,P.KAMATA, P.PR_SALDO, "
								+ " PS.RABVEL,SUM(ROUND(PS.IZPDV / " + 
								odnos + ", 4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,"
								+ " (N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD, CAST(CONCAT(KASA_SAT, ':', KASA_MIN, ' ', DATE_FORMAT(P.DPO,'%d.%m.%Y')) AS CHAR(50)) AS DATUM_U, CONCAT(KOMV1.IME, ' ', KOMV1.PREZIME) AS VOZAC, "
								+ " KOMV2.REGBROJ, KOMV2.VRSTA  " +
								"FROM promets PS "
								+ "LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
								+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
								+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
								+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
								+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
								+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
								+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
								+ " LEFT OUTER JOIN komt_vozaci AS KOMV1 ON P.KOMTID = KOMV1.KOMTID AND P.VOZAC = KOMV1.SIFRA "
								+ " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "
								+ " WHERE " + 
								(sklaid != 0 ? " SKLAID = ? AND " : "") + 
								(Opcije.viseGodina ? "  GODINA=? AND " : "") + 
								" P.VRPROM = ? AND P.ZBIRNI=? " + (oznaka.length() != 0 ? " AND KOMV2.VRSTA = ? " : "") + 
								" GROUP BY KOMV2.VRSTA, P.DOK, N.SIFRA, PS.MALCEN ORDER BY KOMV2.VRSTA, P.DOK, N.SIFRA) AS T";
				
				Map<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\"
						+ opcija_logoFile + ".gif");
				paramsMap.put("ime_valute", valutaOdnos);
				paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ")
						: "");
				paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
				paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
				paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
				paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
				paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
				paramsMap.put("sifra_prs", prs);
				paramsMap.put("rpt_dok", brDokumenta);
				paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(brDokumenta,
						"0000"));
				paramsMap.put("softver",
						"Software: Primjer Soft 000/000-000");
				paramsMap.put("datum_od", Util.formatDate(datumOd));
				paramsMap.put("datum_do", Util.formatDate(datumDo));
				paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
				paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
				
				boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
				paramsMap.put("opc_akc_rabat", opcAkcRabat);
				
				// The fifteen note columns are passed only for a non-zero note code under that
				// option, and they are empty strings when the note is not found.
				if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && napomena != 0) {
					dodajUslov("SIFRA", napomena);
					rs = readTab("napomena");
					result = !rs.isEmpty();
					paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1") : "");
					paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2") : "");
					paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3") : "");
					paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4") : "");
					paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5") : "");
					paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6") : "");
					paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7") : "");
					paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8") : "");
					paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9") : "");
					paramsMap.put("opis10w", result ? rs.getStringAtCol("OPIS10") : "");
					paramsMap.put("opis11w", result ? rs.getStringAtCol("OPIS11") : "");
					paramsMap.put("opis12w", result ? rs.getStringAtCol("OPIS12") : "");
					paramsMap.put("opis13w", result ? rs.getStringAtCol("OPIS13") : "");
					paramsMap.put("opis14w", result ? rs.getStringAtCol("OPIS14") : "");
					paramsMap.put("opis15w", result ? rs.getStringAtCol("OPIS15") : "");
				}			
				// Joins the non-blank OPIS1 to OPIS20 lines of note 1 with newlines; if that note
				// is missing, null is passed.
				if (opcija_napomena)
				{
					String napomenaOpc = null;
					dodajUslov("SIFRA", 1);
					CursorTableModel napom = readTab("napomena");
					if (!napom.isEmpty())
					{
						napomenaOpc = "";
						for (int i = 1; i < 21; i++)
						{
							napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? (napom.getStringAtCol("OPIS" + i) + "\n"): "");
						}
					}
					paramsMap.put("napomena_opc", napomenaOpc);
				}
				
				// The mark becomes the report heading for freight or passenger vehicles; blank
				// leaves it empty.
				String napomena_tpw = "";
				if (oznaka.equalsIgnoreCase("T")) {
					napomena_tpw = "TERETNA VOZILA";
				}
				if (oznaka.equalsIgnoreCase("P")) {
					napomena_tpw = "PUTNIČKA VOZILA";			
				}
				
				paramsMap.put("mjesta_izdavanja_faktura", mjesta_izdavanja_faktura);
				paramsMap.put("napomena_tp", napomena_tpw);
				
				paramsMap.put("nazivPoslovne", nazivPoslovne);
				paramsMap.put("mestoPoslovne", nazivMestaPoslovne);
				paramsMap.put("adresaPoslovne", adresaPoslovne);
				paramsMap.put("telPoslovne", telPoslovne);
							
				// The recap frame receives the SQL, its parameters and the map, and this path
				// stops without stamping any rows.
				application.showFrame(new IzvRacIzborZiroracuna(application,
						aReport, "Rekapitulacija", sql_rekapitulacija, params, paramsMap, 0));
				
				return;
			}
			
			// This button writes the invoice number onto the rows before the report is built, so
			// the dates, customer, invoice date and due date must all be valid first.
			if (aName.contains("Račun (Knjiženje+prikaz)")) {
				if (Opcija.ukljuceno(Opcija.MEDIKOFARM)) {
					aReport = "IzvRacuniRacunIzvozLogoCtar2";
				}
				if(datumOd == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum od!");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
				
				if(datumDo == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum do!");
					SwingUtil.setFocusTo(txtDatumDo, true);
					return;
				}
				
				// A start date after the end date is rejected.
				if(datumOd.after(datumDo)) {
					SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
					SwingUtil.setFocusTo(txtDatumOd, true);
					return;
				}
				if (komt == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Sifru komitenta je neophodno unijeti.");
					SwingUtil.setFocusTo(txtSifrak, true);
					return;
				}

				if (txtSifrakNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this,
							"Pod tom šifrom nije registrovan komitent.Pritisnite TAB za pretragu.");
					SwingUtil.setFocusTo(txtSifrak, true);
					return;
				}
				
				if(dpo == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti datum dokumenta!");
					SwingUtil.setFocusTo(txtDpo, true);
					return;
				}
				
				if(valuta == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Morate unijeti valutu placanja!");
					SwingUtil.setFocusTo(txtValuta, true);
					return;
				}
				
				// Appended to the still-empty list from above: the optional SKLAID, optional
				// GODINA, VRPROM, ZBIRNI, the customer ID excluded, then the optional kind.
				if (sklaid != 0)
					params.add(sklaid);
				
				if (Opcije.viseGodina)
					params.add(godina);
				
				params.add(vrProm);
				params.add(brDokumenta);
				params.add(komtid);
				
				if(oznaka.length() != 0)
					params.add(oznaka);
				
				String sql = "SELECT * FROM promet AS P " + 
						"LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA " + 
						" WHERE " + 
							(sklaid != 0 ? "  P.SKLAID = ? AND " : "") +
							(Opcije.viseGodina ? " P.GODINA=? AND " : "") +
							"   P.VRPROM = ?" + 
							" AND P.ZBIRNI=?  AND P.KOMTID <> ? " +
							(oznaka.length() != 0 ? " AND KOMV2.VRSTA=? " : "");  
				
				CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
				
				// Any row already using this invoice number for a different customer blocks the
				// stamping.
				if(!ctm.isEmpty()){
					SwingUtil.prikaziNeispravanUnos(this, "Već postoji taj broj računa za drugog komitenta !");
					SwingUtil.setFocusTo(txtBrojDokumenta, true);
					return;
				}
				
				double pr_saldo = 0, kamata = 0;
				
				// Interest: these early returns leave the whole action without stamping or
				// printing when the customer or the linked accounts are not found.
				if(chkObracunKamate.isSelected()) {
					if(komt == 0)
						return;
					
					String aKontidUpit = "";
					
					if (Opcije.komtpred)
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					
					dodajUslov("SIFRA", komt); 
					
					rs = readTab("komt");
					
					// Customer type: 0 if not found, 3 for ENTITET "INO", 2 when PDV is "N",
					// otherwise 1. It selects the veza1 rows that supply the account IDs.
					int tip = rs.isEmpty() ? 0 : 
						(rs.getStringAtCol("ENTITET").equalsIgnoreCase("INO") ? 3 :
							(rs.getStringAtCol("PDV").equalsIgnoreCase("N") ? 2 : 1));
					String aEntitet = !rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "";
					
					if(tip == 0)
						return;
					
					if (sklaid != 0)
						dodajUslov("SKLAID", sklaid);
					
					dodajUslov("VRPROM", vrProm);
					dodajUslov("PRSID", 0);
					dodajUslov("TIP", tip);
					dodajUslov("KOMT","D");
					dodajUslov("GRUPAID", komtid);
					
					// Account IDs linked to this customer group; if there are none, the general
					// rows with GRUPAID 0 are used, also filtered by ENTITET under verzija "B".
					rs = findCol("veza1", "DISTINCT KONTOID");
					
					if (!rs.isEmpty()) {
						// Builds a comma list such as "201,305" with no trailing comma, for the
						// KONTID IN clause.
						for (int i = 0; i < rs.getRowCount(); i++)
							aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") + (i < rs.getRowCount()-1 ? "," : "");
					} else {
						if (sklaid != 0)
							dodajUslov("SKLAID", sklaid);
					
						dodajUslov("VRPROM", vrProm);
						dodajUslov("PRSID", 0);
						dodajUslov("TIP", tip);
						dodajUslov("KOMT","D");
						if (Opcije.verzija.equalsIgnoreCase("B"))
							dodajUslov("ENTITET", aEntitet);
						dodajUslov("GRUPAID", 0);
						rs = findCol("veza1", "DISTINCT KONTOID");
						
						for (int i = 0; i < rs.getRowCount(); i++)
							aKontidUpit = aKontidUpit + rs.getIntAtCol(i, "KONTOID") + (i < rs.getRowCount()-1 ? "," : "");
					}
					
					if(aKontidUpit.length() == 0)
						return;
					
					// Mirrors the placeholders: KOMTID and the due-date bound of the ledger half,
					// then the customer ID for the ?=K.ID join, the optional GODINA, and the
					// DATUMOD bound of the rate half.
					params = new ArrayList<Object>();
					params.add(komtid);
					params.add(dpo);
					params.add(komtid);
					
					if (Opcije.viseGodina)
						params.add(godina);
					
					params.add(Util.dateToSQLDate(dpo));
					
					// Ledger rows use DATD as the effective due date when VRSTA is 1 with an
					// earlier VALUTA, or when VALUTA holds the placeholder checked here; customers
					// already invoiced on this date are left out. Rate rows add only a STOPA.
					// Sorting by customer, date and INDIKATOR puts a rate row before ledger rows
					// of the same date.
					String sql_kartica = "SELECT KOMTID,DATE(if(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))VALUTA,1 INDIKATOR,if(KNJIGA<>'K',DUGUJE,DUGUJE-DUGUJE) DUGUJE,IF(KNJIGA<>'K',POTRAZ,POTRAZ-POTRAZ)POTRAZ,"
									+ "if(KNJIGA='K' AND N.VRSTA<>1,DUGUJE,DUGUJE-DUGUJE)KAMATA,(DUGUJE-DUGUJE) STOPA,"
									+ "if(KNJIGA<>'K',DUGUJE-POTRAZ,DUGUJE-DUGUJE) as SALDO,(KOMTID-KOMTID) as BR_DANA,(DUGUJE-POTRAZ)PR_SALDO"
									+ "  FROM nal AS N LEFT OUTER JOIN komt as K ON K.ID=N.KOMTID"
									+ "  WHERE KOMTID=? AND KONTID IN ("
									+ aKontidUpit + ") " + " AND DATE(IF(N.VRSTA=1 AND N.VALUTA<N.DATD,N.DATD,IF(N.VALUTA='0001-01-01',N.DATD,N.VALUTA)))<=? AND N.KOMTID NOT IN (SELECT KOMTID FROM promet WHERE ZBIRNI<>0 AND DPOZBIRNI='"
									+ Util.dateToSQLDate(dpo) + "') AND K.KAMATA=1 " + " UNION ALL "  
							+"SELECT K.ID KOMTID,DATUMOD VALUTA,0 INDIKATOR,(STOPA-STOPA) DUGUJE,(STOPA-STOPA)POTRAZ,"  
							+"(STOPA-STOPA)KAMATA,STOPA,"
							+"(STOPA-STOPA) as SALDO,(RBR-RBR) as BR_DANA,(STOPA-STOPA) as PR_SALDO "
							+"FROM kamatne_stope AS N "		
							+"left outer join komt K on ?=K.ID  "
							+"left outer join mesto M on K.MESTO=M.SIFRA "	
							+"left outer join ulica U on K.ULICAID=U.ID  "
							+"WHERE  " + 
							(Opcije.viseGodina ? " N.GODINA=? AND " : "") + 
							"N.DATUMOD<=? "
							+"order by 1,2,3 ";
						CursorTableModel ctm_kartica = DataCollector.vratiKursorZa(sql_kartica, params);
						
						double saldo_kartica = 0;
						double stopaw = 0;
						
						// Turns SALDO into a running balance: ledger rows of +1000 then -400 show
						// 1000 then 600. Amounts in the KAMATA column, already booked interest,
						// reduce the total, and PR_SALDO adds up every row's debit minus credit.
						for(int k = 0; k < ctm_kartica.getRowCount(); k++) {
							saldo_kartica +=  ctm_kartica.getDoubleAtCol(k, "SALDO");
							kamata -= ctm_kartica.getDoubleAtCol(k, "KAMATA");							
							ctm_kartica.setValueAt(saldo_kartica, k, "SALDO");
							
							// The last positive rate carries forward to later rows that have no
							// rate of their own.
							if (ctm_kartica.getDoubleAtCol(k, "STOPA") > 0)
								stopaw = ctm_kartica.getDoubleAtCol(k, "STOPA");
							ctm_kartica.setValueAt(stopaw, k, "STOPA");
							pr_saldo += ctm_kartica.getDoubleAtCol(k, "PR_SALDO");
							
							SystemOut.println("AVALUTA22  k :" + k);
							
							SystemOut.println("AVALUTA22  k :" + k);
							
							// Days run to the next row's due date, or to the invoice date for the
							// last row.
							if(k < ctm_kartica.getRowCount() - 1) {
								ctm_kartica.setValueAt(Procedure.brojDanaOdDo(
										ctm_kartica.getDateAtCol(k, "VALUTA"), ctm_kartica.getDateAtCol(k + 1, "VALUTA")), k, "BR_DANA");
							} else
								ctm_kartica.setValueAt(Procedure.brojDanaOdDo(
										ctm_kartica.getDateAtCol(k, "VALUTA"), dpo), k, "BR_DANA");
							
							
							SystemOut.println("BR_DANA  k :" + ctm_kartica.getDoubleAtCol(k, "BR_DANA") + ctm_kartica.getDateAtCol(k, "VALUTA"));
							
								
							// Interest is figured only on a positive running balance. With SALDO
							// 1000, 30 days and STOPA 12, the non-B formula adds 1000*30*12/36000
							// = 10.00 to the kamata total. Under verzija "B",
							// SALDO*days*STOPA/100 is added instead.
							if(ctm_kartica.getDoubleAtCol(k, "SALDO") > 0 )
								if(!Opcije.verzija.equalsIgnoreCase("B"))
									kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * 
										ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw /36000 , 2);
								else
									kamata += NumberUtil.round(ctm_kartica.getDoubleAtCol(k, "SALDO") * 
											ctm_kartica.getIntAtCol(k, "BR_DANA") * stopaw /100 , 2);
							
							SystemOut.println("AVALUTA:"+ctm_kartica.getDateAtCol(k, "VALUTA")+ " D: "+ctm_kartica.getDoubleAtCol(k, "DUGUJE")+
											" P: "+ctm_kartica.getDoubleAtCol(k, "POTRAZ")+ " S: "+ctm_kartica.getDoubleAtCol(k, "SALDO")+
											" bd: "+ctm_kartica.getIntAtCol(k, "BR_DANA"));
						}
						
						SwingUtil.setFocusTo(txtVrProm, true);
						
						// Stored in the inherited paramsMap field, which is separate from the
						// local map built for the report below.
						this.paramsMap.put("kamata", kamata);
						this.paramsMap.put("pr_saldo", pr_saldo);
				} //OBRACUN KAMATA
				
				// Parameter order follows the statement: the SET values (with the interest pair
				// only when ticked), then the WHERE values in clause order.
				params = new ArrayList<Object>();
				params.add(brDokumenta);
				params.add(dpo);
				params.add(valuta);
				
				if(chkObracunKamate.isSelected()) {
					params.add(kamata);
					params.add(pr_saldo);
				}
				
				if (sklaid != 0)
					params.add(sklaid);
				
				if (Opcije.viseGodina)
					params.add(godina);
				
				params.add(vrProm);
				params.add(datumOd);
				params.add(datumDo);
				params.add(komtid);
				
				if (poslovnaid != 0)
					params.add(poslovnaid);
				
				if(oznaka.length() != 0)
					params.add(oznaka);
				
				// Stamps the number, date and due date on every unlocked row of the customer in
				// the date range, narrowed by unit, vehicle kind, ticked IDs and warehouse codes
				// when those are set; the result is not checked.
				DataDoCode.izvrsiKod(
								"UPDATE promet AS P " +
								" LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA" +
								" LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID" +
								" LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID" +
								" SET P.ZBIRNI = ?, P.DPOZBIRNI = ?, P.VALUTAZBIR = ? " + 
								(chkObracunKamate.isSelected() ? ",P.KAMATA= ?, P.PR_SALDO=? " : "") +
								" WHERE ZAKLJUCANO = 'N' AND " +
								(sklaid != 0 ? "  P.SKLAID = ? AND " : "") +
								(Opcije.viseGodina ? " P.GODINA=? AND " : "") +
								" P.VRPROM = ?  AND P.DPO >= ? AND P.DPO <= ?  AND P.KOMTID = ? " + //defaultni kriterijum
								(poslovnaid != 0 ? " AND P.POSLOVNAID = ? " : "") + 
								(oznaka.length() != 0 ? " AND KOMV2.VRSTA=? " : "") +
								(idovi.length() != 0 ? " AND P.ID IN " + idovi : "") +
								(skladista.length() != 0 ? " AND S.SIFRA IN " + skladista : ""), params);
			}
			
			// Query for the footer lists. Under the stamping button it reuses the range filter of
			// the update; otherwise it selects rows by invoice number. The same where string and
			// params are later passed to the item query and to stampaPos, so they must stay
			// aligned.
			params = new ArrayList<Object>();
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(vrProm);
			
			String where = ""; 
			
			if(aName.contains("Račun (Knjiženje+prikaz)")) {
				params.add(datumOd);
				params.add(datumDo);
				params.add(komtid);
				
				if(poslovnaid != 0)
					params.add(poslovnaid);
				
				if(oznaka.length() != 0)
					params.add(oznaka);
				
				where = " AND P.DPO>=? AND P.DPO<=?  AND P.KOMTID=?" + (poslovnaid != 0 ? " AND POSLOVNAID = ? " : "") +
						(oznaka.length() != 0 ? " AND KOMV2.VRSTA=? " : " ") +
						(idovi.length() != 0 ? " AND P.ID IN " + idovi : "") +
						(skladista.length() != 0 ? " AND S.SIFRA IN " + skladista : "");  
			} else {
				params.add(brDokumenta);
				where = " AND P.ZBIRNI=? ";
			}
			
			// The PFR column is read only when the fiscal option is on and either verzija is "S"
			// or the option's name starts or ends with "ES"; otherwise an empty column stands in
			// its place.
			boolean fiskEsir = Opcija.ukljuceno(Opcija.FISKALNA_KASA) && 
					(Opcije.verzija.equalsIgnoreCase("S") || 
					Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("ES") || 
					Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().endsWith("ES"));
			
			String sql = "SELECT P.DOK,P.DPO,P.BRFISK, S.NAZIV " + (fiskEsir ? ", P.BRFISKESIR " : ", ('') BRFISKESIR ")
				+ " FROM promet P "
				+ " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA"
				+ " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID " 
				+ " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID"
				+ " WHERE 1=1 AND "
				+ (sklaid != 0 ? " SKLAID = ? AND " : "") +
				(Opcije.viseGodina ? " P.GODINA=? AND " : "") +
				" P.VRPROM = ?  "	
				+ where
				+ " GROUP BY S.SIFRA, KOMV2.VRSTA, P.DPO,P.DOK ORDER BY P.DPO";
			
			CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
			
			String brojevi_otpremnicaw = vrProm.equalsIgnoreCase("PK") ? 
				"Povrati po otpremnicama broj:" : "Fakturisano po otpremnicama broj: ";
			String brojevi_fiskalniw = "";
			String brojevi_PFR = "";
						
			mjesta_izdavanja_faktura = "Mjesta izdavanja faktura: ";	
						
			// Each row adds its number and two-digit year, so DOK 57 in a year ending in 24 adds
			// "57/24, ".
			for (int i = 0; i < ctm.getRowCount(); i++) {
				brojevi_otpremnicaw += ctm.getStringAtCol(i, "DOK") + "/" +
						TextUtil.padLeft("" + (ctm.getDateAtCol(i, "DPO").getYear() + 1900), 4, "0").substring(2) + ", ";
				// A row's PFR number takes priority; otherwise a non-zero fiscal number is added
				// once, since ", 12," is searched in ", " + list before 12 is appended.
				if (ctm.getStringAtCol(i, "BRFISKESIR").length() > 0)
					brojevi_PFR += ctm.getStringAtCol(i, "BRFISKESIR") + (i < ctm.getRowCount()-1 ? ", " : ".");				
				else if(ctm.getIntAtCol(i, "BRFISK") != 0)
					brojevi_fiskalniw += (!(", " + brojevi_fiskalniw).contains(", " + ctm.getStringAtCol(i, "BRFISK") + ",") ? ctm.getStringAtCol(i, "BRFISK") + ", " : "") ;
				mjesta_izdavanja_faktura +=
						(!mjesta_izdavanja_faktura.contains(ctm.getStringAtCol(i, "NAZIV")) ? ctm.getStringAtCol(i, "NAZIV") + ", " : "") ;
			}
			// A single comma means a single number, so "12, " gets the singular heading and "12,
			// 15, " the plural.
			if (brojevi_fiskalniw.length() > 0)
				brojevi_fiskalniw = (brojevi_fiskalniw.indexOf(",") == brojevi_fiskalniw.lastIndexOf(",")? 
						"Fakturisano po fiskalnom računu: " : "Fakturisano po fiskalnim računima: ") + brojevi_fiskalniw; 
			if (brojevi_PFR.length() > 0)
				brojevi_PFR = (brojevi_PFR.contains(",") ? 
						"Fakturisano po PFR brojevima računa: " : "Fakturisano po PFR broju računa: ") + brojevi_PFR; 
			
			String select_mp_vp = "";
			// A retail warehouse uses the MP invoice report and derives a net unit price: IZNMALD
			// 117, IZPDV 17, KOL 10 and odnos 1 give VELCEN 10.000.
			if (vrsta_skladista.equalsIgnoreCase("M")) {
				aReport = "IzvRacuniRacunMPZbirniDragstes";
				select_mp_vp = " ROUND(((PS.IZNMALD-PS.IZPDV)/PS.KOL) / " + 
						odnos +",3) VELCEN,"
								+ "ROUND(PS.MALCEN / " + odnos +",2) MALCEN," + 
								"(SUM(ROUND((PS.IZNMALD / " + odnos +"),2)))IZNMALD,";
								
			} else {
				select_mp_vp = " ROUND((PS.MALCEN / " + odnos + 
						"),3) VELCEN,ROUND(((PS.IZNMALD)/PS.KOL) / " + 
						odnos +",3) MALCEN," + 
						"(SUM(ROUND((PS.IZNMALD / " + odnos +"),2)))IZNMALD,";
			}
			
			String T_RBR = "";
			String dok = "P.DOK, PS.RBR"; 
			
			// Item query grouped by warehouse, vehicle kind, article and price, so the same
			// article at two prices prints as two lines.
			sql = "SELECT " + T_RBR + " T.* FROM (SELECT @b:=0)b, ";
			sql += "(SELECT (N.SIFRA)SIFRAN,(N.NAZIV)ARTIKAL,PS.AKC_RABAT, PS.REDRABAT,P.DPOR,(K.NAZIV) NAZIV_KOMT,(M.NAZIV) MESTO, M.SIFRA AS SIFRAMJESTA, (S.SIFRA)SIFRAS, S.VRSTA_SKLADISTA, (N.NAZIV) NAZIV_A,N.JM,(SUM(PS.KOL))KOL ," 
			+select_mp_vp 
			+" PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_B, "
			+dok+" ,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB / " + 
			odnos + ",2))IZNOSRAB,K.ADRESA,(M.NAZIV) MJESTO, "
			+" PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
			+" (PO.SIFRA)SIFPOR,P.KAMATA, P.PR_SALDO, "
			+" PS.RABVEL,SUM(ROUND(PS.IZPDV / " + odnos + ", 4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD, KOMV2.VRSTA, S.NAZIV AS NAZIVS "
			+"FROM promets PS "
			+"LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
			+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
			+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
			+ " LEFT OUTER JOIN brend AS B on N.BREND=B.SIFRA "
			+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
			+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
			+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
			+ " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA"
			+ " WHERE "
			+ (sklaid != 0 ? " SKLAID = ? AND " : "") 
			+ (Opcije.viseGodina ? "  GODINA=? AND " : "") 
			+ " P.VRPROM = ? "
			+ where
			+ " GROUP BY S.SIFRA, KOMV2.VRSTA, N.SIFRA,PS.MALCEN "
			+ "ORDER BY KOMV2.VRSTA) AS T";

			// The fiscal button sends the same filter to stampaPos and opens no report.
			if(aName.equalsIgnoreCase("Fiskalni Račun")) {
				stampaPos(where, params);
				return;
			}
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("logo", Opcije.staragod.replace('/', '\\') + "gif\\"
					+ opcija_logoFile + ".gif");
			paramsMap.put("ime_valute", valutaOdnos);
			// These reads use rs and result from the last reassignment before this point.
			paramsMap.put("identbroj_skladista", result ? rs.getStringAtCol("IDENTBROJ")
					: "");
			paramsMap.put("telefon_skladista", result ? rs.getStringAtCol("TEL") : "");
			paramsMap.put("mjesto_skladista", result ? rs.getStringAtCol("MJESTO") : "");
			paramsMap.put("adresa_skladista", result ? rs.getStringAtCol("ADRESA") : "");
			paramsMap.put("sifra_skladista", result ? rs.getIntAtCol("SIFRA") : 0);
			paramsMap.put("naziv_skladista", result ? rs.getStringAtCol("NAZIV") : "");
			paramsMap.put("sifra_prs", prs);
			paramsMap.put("rpt_dok", brDokumenta);
			paramsMap.put("rpt_dok_pom", NumberUtil.formatNumber(brDokumenta,
					"0000"));
			paramsMap.put("softver",
					"Software: Primjer Soft 000/000-000");
			paramsMap.put("datum_od", Util.formatDate(datumOd));
			paramsMap.put("datum_do", Util.formatDate(datumDo));
			paramsMap.put("label1", faktura_preuzeo ? "Fakturisao :" : "Robu izdao :");
			paramsMap.put("label2", faktura_preuzeo ? "Odg. lice :" : "Robu preuzeo :");
			boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
			paramsMap.put("opc_akc_rabat", opcAkcRabat);
			if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && napomena != 0) {
				dodajUslov("SIFRA", napomena);
				rs = readTab("napomena");
				result = !rs.isEmpty();
				paramsMap.put("opis1w", result ? rs.getStringAtCol("OPIS1") : "");
				paramsMap.put("opis2w", result ? rs.getStringAtCol("OPIS2") : "");
				paramsMap.put("opis3w", result ? rs.getStringAtCol("OPIS3") : "");
				paramsMap.put("opis4w", result ? rs.getStringAtCol("OPIS4") : "");
				paramsMap.put("opis5w", result ? rs.getStringAtCol("OPIS5") : "");
				paramsMap.put("opis6w", result ? rs.getStringAtCol("OPIS6") : "");
				paramsMap.put("opis7w", result ? rs.getStringAtCol("OPIS7") : "");
				paramsMap.put("opis8w", result ? rs.getStringAtCol("OPIS8") : "");
				paramsMap.put("opis9w", result ? rs.getStringAtCol("OPIS9") : "");
				paramsMap.put("opis10w", result ? rs.getStringAtCol("OPIS10") : "");
				paramsMap.put("opis11w", result ? rs.getStringAtCol("OPIS11") : "");
				paramsMap.put("opis12w", result ? rs.getStringAtCol("OPIS12") : "");
				paramsMap.put("opis13w", result ? rs.getStringAtCol("OPIS13") : "");
				paramsMap.put("opis14w", result ? rs.getStringAtCol("OPIS14") : "");
				paramsMap.put("opis15w", result ? rs.getStringAtCol("OPIS15") : "");
			}			
			if (opcija_napomena)
			{
				String napomenaOpc = null;
				dodajUslov("SIFRA", 1);
				CursorTableModel napom = readTab("napomena");
				if (!napom.isEmpty())
				{
					napomenaOpc = "";
					for (int i = 1; i < 21; i++)
					{
						napomenaOpc += (napom.getStringAtCol("OPIS" + i).trim().length() > 0 ? (napom.getStringAtCol("OPIS" + i) + "\n"): "");
					}
				}
				paramsMap.put("napomena_opc", napomenaOpc);
			}
			String napomena_tpw = "";
			if (oznaka.equalsIgnoreCase("T")) {
				napomena_tpw = "TERETNA VOZILA";
			}
			if (oznaka.equalsIgnoreCase("P")) {
				napomena_tpw = "PUTNIČKA VOZILA";			
			}
			paramsMap.put("brojevi_otpremnicaw", brojevi_otpremnicaw);
			paramsMap.put("brojevi_fiskalniw", brojevi_fiskalniw + 
					((brojevi_fiskalniw.length() > 0 && brojevi_PFR.length() > 0) ? "\n\n" : "") + brojevi_PFR);
			paramsMap.put("mjesta_izdavanja_faktura", mjesta_izdavanja_faktura);
			paramsMap.put("napomena_tp", napomena_tpw);
			paramsMap.put("nazivPoslovne", nazivPoslovne);
			paramsMap.put("mestoPoslovne", nazivMestaPoslovne);
			paramsMap.put("adresaPoslovne", adresaPoslovne);
			paramsMap.put("telPoslovne", telPoslovne);
			
			// Advance payments on rows of this invoice number are summed and passed as AVANS, or 0
			// when nothing is returned.
			ArrayList<Object> avansParams = new ArrayList<Object>();
			if (sklaid != 0)
				avansParams.add(sklaid);
			if (Opcije.viseGodina)
				avansParams.add(godina);
			avansParams.add(vrProm);
			avansParams.add(brDokumenta);
			
			String avans_sql = "SELECT ROUND(SUM(AVANS), 2) AS AVANS FROM promet WHERE " +
								(sklaid != 0 ? " SKLAID = ? AND " : "") +
								(Opcije.viseGodina ? " GODINA=? AND " : "") +
						" VRPROM = ? AND ZBIRNI = ?";
			CursorTableModel iznos_avansa = DataCollector.vratiKursorZa(avans_sql, avansParams);
			
			
			paramsMap.put("AVANS", iznos_avansa.isEmpty() ? 0 : iznos_avansa.getDoubleAtCol("AVANS"));
			
			IzvRacIzborZiroracuna form = new IzvRacIzborZiroracuna(application,
					aReport, "Račun", sql, params, paramsMap, 0);
			application.showFrame(form);
			/**
			 * DRAGSTES - NAKON SVAKOG IZDATOG RACUNA RADIMO I REKAPITULACIJU
			 * */
			if(Dodatak.dragstes_za_csp())
				printPressed(aControl, "Rekapitulacija", 
						"IzvRacuniRacunMPZbirniRekapitulacijaDragstes");
		}
	}
	
	/**
	 * With neither Označeno nor Neoznačeno selected, all rows are totalled; otherwise the V column
	 * and Označeno's state are passed as the filter, and each total is rounded to 2 places.
	 */
	public void podesiSaldo() {
		Map<String, Double> saldaKolona = (!radioOznaceno.isSelected() && !radioNeoznaceno.isSelected() ?
		Procedure.vratiSaldoZaKolone(pom_kartica2, 
				new String[]{"BEZPDV", "IZPDV", "SAPDV"}) : 
			Procedure.vratiSaldoZaKolone(pom_kartica2, 
			new String[]{"BEZPDV", "IZPDV", "SAPDV"}, "V", radioOznaceno.isSelected()));
		
		txtBezPDVSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("BEZPDV"), 2)).trim());
		txtPDVSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("IZPDV"), 2)).trim());
		txtUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("SAPDV"), 2)).trim());
	}
	
	/**
	 * Rebuilds the customer table from the current filters, using the same flags and sums as the
	 * printed list. It also restricts warehouses: option value "2" excludes the two listed IDs,
	 * and any other value keeps only warehouses with pumpa <> 0.
	 */
	void podesiSpisakFaktura() {
		
		String uslov = chkFakturisaniKomitenti.isSelected() ? "<>" : "=";
		
		String select = chkFakturisaniKomitenti.isSelected() ? 
				"P.ZBIRNI AS DOK, P.DPOZBIRNI, P.VALUTAZBIR," : "";
		
		// Here the date bounds sit inside the subquery fragments, so each subquery's parameters
		// are the optional GODINA followed by the two dates.
		String sub_selectp1 = chkFakturisaniKomitenti.isSelected() ? 
				"AND P1.ZBIRNI = P.ZBIRNI AND P1.DPO BETWEEN ? AND ? " : " AND P1.DPO BETWEEN ? AND ?";
		
		String sub_selectp2 = chkFakturisaniKomitenti.isSelected() ? 
				"AND P2.ZBIRNI = P.ZBIRNI AND P2.DPO BETWEEN ? AND ? " : " AND P2.DPO BETWEEN ? AND ?";
				
		// No SKLAID parameter goes in for the subqueries because, unlike the printed list, they
		// have no warehouse clause.
		ArrayList<Object> params = new ArrayList<Object>();
		
		if (Opcije.viseGodina)
			params.add(godina);
		
		params.add(datumOd);
		params.add(datumDo);
				
		if (Opcije.viseGodina)
			params.add(godina);
				
		params.add(datumOd);
		params.add(datumDo);
		
		if (sklaid != 0)
			params.add(sklaid);
		
		if (Opcije.viseGodina)
			params.add(godina);
		
		params.add(vrProm);
		params.add(datumOd);
		params.add(datumDo);
				
		// In billed mode, DATUMOD and DATUMDO are the earliest and latest DPO of the rows sharing
		// the invoice number; onItemSelect copies them into the date fields.
		String sql_fakt = "SELECT " + select + " K.SIFRA, TRIM(K.NAZIV) AS NAZIV, "
					+  " IF((SELECT COUNT(*) AS BROJ FROM promet AS P1 "
					+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P1.KOMTID = KOMV2.KOMTID AND P1.VOZILO = KOMV2.SIFRA "
					+  " WHERE " + (Opcije.viseGodina ? " P1.GODINA=? AND " : "") + 
								" P1.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'P' "
								+  sub_selectp1
								+  " AND P1.ZBIRNI "
								+  uslov + " 0) > 0, 'D', 'N') AS PUTNICKO,"
					+  " IF((SELECT COUNT(*) AS BROJ FROM promet AS P2"
					+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P2.KOMTID = KOMV2.KOMTID AND P2.VOZILO = KOMV2.SIFRA"
					+  " WHERE " + (Opcije.viseGodina ? " P2.GODINA=? AND " : "") + 
								" P2.KOMTID = P.KOMTID AND KOMV2.VRSTA = 'T' "
								+  sub_selectp2
								+  " AND P2.ZBIRNI "
								+  uslov + " 0) > 0, 'D', 'N') AS TRANSPORTNO, "
								+  " ROUND(SUM(IZPDV), 2) AS PDV, ROUND(SUM(IZNMALD), 2) AS SALDO"
								+ (chkFakturisaniKomitenti.isSelected() ? ", " +
								"(SELECT MIN(DPO) FROM promet AS POD WHERE POD.ZBIRNI = P.ZBIRNI) AS DATUMOD, " +
								" (SELECT MAX(DPO) FROM promet AS POD WHERE POD.ZBIRNI = P.ZBIRNI) AS DATUMDO " : "")
								+  " FROM promet P "
								+  " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA "
								+  " LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID"
								+  " LEFT OUTER JOIN skla AS S ON P.SKLAID = S.ID "
								+  " LEFT OUTER JOIN komt AS K ON P.KOMTID = K.ID "
								+  " WHERE " + (sklaid != 0 ? " P.SKLAID = ? AND " : "") + 
								(Opcije.viseGodina ? " P.GODINA=? AND " : "") + 
								(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("2") ? " P.SKLAID NOT IN(18, 214) " : " P.SKLAID IN(SELECT id FROM skla WHERE pumpa<>0) ") + 
								"AND P.VRPROM = ? AND P.ZBIRNI "
								+  uslov + " 0 AND P.KOMTID <> 0 AND P.DPO BETWEEN ? AND ? " 
								+  (chkFakturisaniKomitenti.isSelected() ? "GROUP BY P.ZBIRNI, K.SIFRA " +
								"ORDER BY P.ZBIRNI DESC" : " AND (KOMV2.TIP <> 'PR' OR KOMV2.TIP IS NULL)" +
								" GROUP BY K.SIFRA ORDER BY K.SIFRA");
		pom_kartica1 = DataCollector.vratiKursorZa(sql_fakt, params);

		configureTable1();
	}
	
	/**
	 * Cascading check: aControl is the field just left, and the method returns true as soon as
	 * that field and every field above it pass. Any other control, such as a button, runs every
	 * check. Along the way it sets sklaid, the warehouse kind, the fiscal flag, komtid,
	 * poslovnaid, the balances, the note table and the due date.
	 */
	public boolean unosIspravanDo(Component aControl) {

		saEkrana();
		// The warehouse code itself is accepted before any lookup, since its name listener reports
		// unknown codes.
		if (aControl == txtSifras)
			return true;
		
		CursorTableModel rs = null;
		
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			vrsta_skladista = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
			
			if (sklaid == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
				SwingUtil.setFocusTo(txtSifras, true);
				return false;
			}
			
			String sklaOznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
			
			/**
			 * FISKALNA KASA AKTIVNA SAMO ZA SKLADISTA OZNAKE F ILI BEZ OZNAKE, VRSTE V
			 */
			if (!(sklaOznaka.equalsIgnoreCase("F") || sklaOznaka.equalsIgnoreCase("") ) || !vrsta_skla.equalsIgnoreCase("V")) {
				opcKasaFiskal = false;
			} else
				opcKasaFiskal = opcKasaFiskalInit;
			
		} else {
			// No warehouse means no SKLAID filter and the retail kind.
			sklaid = 0;
			vrsta_skladista = "M";
		}

		if (aControl == txtVrProm)
			return true;

		if (vrProm.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Vrstu skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtVrProm, true);
			return false;
		}

		if (txtVrPromNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu vrstu promjene.");
			SwingUtil.setFocusTo(txtVrProm, true);
			return false;
		}

		if (aControl == txtDatumOd)
			return true;

		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}

		if (aControl == txtDatumDo)
			return true;

		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum od!");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Leaving the customer field reloads the customer list with the current dates and
		// warehouse.
		if(aControl == txtSifrak) {
			podesiSpisakFaktura();
			return true;
		}
		
		if(komt == 0){
			 SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta!");
			 SwingUtil.setFocusTo(txtSifrak, true);
			 return false;
		}
		
		if(komt != 0 && txtSifrakNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta!");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}

		// Leaving the unit field binds its browse to this customer and shows the balances.
		// Financial is SUM(DUGUJE) - SUM(POTRAZ) of this company's ledger rows up to datumDo;
		// goods is the unbilled "IZ" amount in the range. Fin 250.5 plus goods 100 shows 350.5.
		if (aControl == txtSifraPoslovna) {
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			
			dodajUslov("SIFRA", komt);
			CursorTableModel ckomt = findCol("komt", "ID");
			komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
			KeyListeners.poveziBrowseposlovnaJedinica(txtSifraPoslovna, application, komtid);
			
			ArrayList<Object> params = new ArrayList<Object>();
			
			params.add(Procedure.sifra_preduzeca);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(komtid);
			params.add(datumDo);
			
			String sql_finansije = "SELECT (SUM(DUGUJE)) AS SUM_DUG, (SUM(POTRAZ)) AS SUM_POT " + 
			" FROM nal AS N " + 
			" WHERE N.SIFRA = ? " +
			(Opcije.viseGodina ? " AND N.GODINA = ? " : "") + 
			" "
			+ " AND N.KOMTID = ? "
			+ " AND (N.DATD <= ? ) "
			+ " GROUP BY N.KOMTID";
					
			CursorTableModel rs1 = DataCollector.vratiKursorZa(sql_finansije, params);
			
			double fin_saldo = !rs1.isEmpty() ? (!rs1.isEmpty() ? NumberUtil.round(
					rs1.getDoubleAtCol("SUM_DUG") - rs1.getDoubleAtCol("SUM_POT"), 
					2) : 0) : 0;
			
			txtFinansijeSaldo.setText(fin_saldo + "");
			
			params.clear();
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add("IZ");
			params.add(komtid);
			params.add(datumOd);
			params.add(datumDo);
			
			String sql_robno = "SELECT ROUND(SUM(IZNMALD), 2) AS SALDO " + 
					" FROM promet P " + 
					" LEFT OUTER JOIN promets AS PS ON P.ID = PS.PROMETID" + 
					" WHERE " + (sklaid != 0 ? " P.SKLAID = ? AND " : "") +
					(Opcije.viseGodina ? " P.GODINA=? AND " : "") + 
					" P.VRPROM = ? AND P.ZBIRNI = 0 AND P.KOMTID = ? AND P.DPO BETWEEN ? AND ?";
			
			rs1 = DataCollector.vratiKursorZa(sql_robno, params);
			
			double robno_saldo = !rs1.isEmpty() ? (!rs1.isEmpty() ? NumberUtil.round(
					rs1.getDoubleAtCol("SALDO"), 2) : 0) : 0;
			
			txtRobnoSaldo.setText(robno_saldo + "");
			
			txtSaldo.setText((NumberUtil.round(fin_saldo + robno_saldo, 2))
					+ "");

			return true;
		} else {
			// On later fields a non-zero unit code must belong to the customer, and its name and
			// ID are set from the poslovna row.
			if (poslovna != 0) {
				dodajUslov("KOMTID", komtid);
				dodajUslov("SIFRA", poslovna);
				CursorTableModel rs1 = readTab("poslovna");
				boolean result = !rs1.isEmpty();
				txtSifraPoslovnaNatpis.setText(result ? rs1.getStringAtCol("NAZIV") : "");
				poslovnaid = result ? rs1.getIntAtCol("ID") : 0;
				
				if(txtSifraPoslovnaNatpis.getText().length() == 0) { 
					SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
					SwingUtil.setFocusTo(txtSifraPoslovna, true);
					return false;
				}
			} else {
				txtSifraPoslovnaNatpis.setText("");
				poslovnaid = 0;
			}
		}

		if (aControl == txtOtpremnicaOd)
			return true;
		
		if (aControl == txtOtpremnicaDo)
			return true;
		
		// Otpremnica from 10 to 5 is rejected; both left at 0 pass.
		if (otpremnicaOd > otpremnicaDo) {
			SwingUtil.prikaziNeispravanUnos(this, "OtpremnicaOD ne može biti veća od Otpremnice DO !");
			SwingUtil.setFocusTo(txtOtpremnicaOd, true);
			return false;
		}

		// Leaving the mark field empties the delivery-note table so it can be reloaded with the
		// new vehicle-kind filter.
		if (aControl == txtOznaka) {
			Vector<String> kolone = new Vector<String>();
			kolone.add("V");
			kolone.add("OPIS");
			kolone.add("SKLADISTE");
			kolone.add("DOK");
			kolone.add("DPO");
			kolone.add("ZBIRNI");
			kolone.add("DPOZBIRNI");
			kolone.add("VALUTA");
			kolone.add("BEZPDV");
			kolone.add("IZPDV");
			kolone.add("SAPDV");
			kolone.add("ZAKLJUCANO");
			kolone.add("ID");
			pom_kartica2 = new CursorTableModel(kolone,  new Integer[]{0});
			
			configureTable();
			return true;
		}
		
		// Leaving the number field lists existing invoices, reloads the delivery notes, proposes a
		// number and totals the ticked rows.
		if (aControl == txtBrojDokumenta) {

			String sql_prehodnidok =  
					"SELECT P.ZBIRNI AS DOK, DPOZBIRNI, VALUTAZBIR, KV.VRSTA "
					+ "FROM promet AS P "
					+ " LEFT OUTER JOIN komt_vozila AS KV ON P.KOMTID = KV.KOMTID AND P.VOZILO = KV.SIFRA "
					+ " WHERE P.KOMTID = ? "
					+ (oznaka.length() != 0 ? " AND KV.VRSTA = ? " : "")
					+ " AND DPO BETWEEN ? AND ? "
					+ "GROUP BY P.ZBIRNI HAVING DOK <> 0 ORDER BY P.ZBIRNI";
			
			ArrayList<Object> params_provjera = new ArrayList<Object>();
			params_provjera.add(komtid);
			
			if(oznaka.length() != 0)
				params_provjera.add(oznaka);
			
			params_provjera.add(datumOd);
			params_provjera.add(datumDo);
			
			CursorTableModel rs_provjera = DataCollector
					.vratiKursorZa(sql_prehodnidok, params_provjera);
			lblBrojDokumenta.setText("Br.fakt:");
			
			// Without a mark, each number shows its vehicle kind: 5 (P) and 7 (T) give "Br.fakt:
			// 5(P), 7(T)".
			if (!rs_provjera.isEmpty()){
				String racuni = "";
				for(int i = 0; i < rs_provjera.getRowCount(); i++){
					if(rs_provjera.getIntAtCol(i, "DOK") != 0)
						racuni += ", " + rs_provjera.getIntAtCol(i, "DOK") + 
						(oznaka.length() == 0 ? "(" + rs_provjera.getStringAtCol(i, "VRSTA") + ")" : "");
				}
				racuni = racuni.substring(1);
				lblBrojDokumenta.setText("Br.fakt:" + racuni);
			}
			
			// Clearing these makes the number lookup below run and forces a new invoice date and
			// due date to be entered.
			brDokumenta = 0;
			dpo = null;
			valuta = null;
			txtDpo.setText(Util.formatDate(dpo));
			txtValuta.setText(Util.formatDate(valuta));
			Vector<String> kolone = new Vector<String>();
			kolone.add("V");
			kolone.add("OPIS");
			kolone.add("SKLADISTE");
			kolone.add("DOK");
			kolone.add("DPO");
			kolone.add("ZBIRNI");
			kolone.add("DPOZBIRNI");
			kolone.add("VALUTA");
			kolone.add("BEZPDV");
			kolone.add("IZPDV");
			kolone.add("SAPDV");
			kolone.add("ZAKLJUCANO");
			kolone.add("ID");
			pom_kartica2 = new CursorTableModel(kolone,  new Integer[]{0});
			
			if (Opcije.komtpred)
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			
			dodajUslov("SIFRA", komt);
			CursorTableModel ckomt = findCol("komt", "ID");
			komtid = !ckomt.isEmpty() ? ckomt.getIntAtCol("ID") : 0;
			
			ArrayList<Object> params = new ArrayList<Object>();
			
			if (sklaid != 0)
				params.add(sklaid);
			
			if (Opcije.viseGodina)
				params.add(godina);
			
			params.add(vrProm);
			
			String where = ""; 
			
			
			params.add(datumOd);
			params.add(datumDo);
			params.add(komtid);
			
			if(poslovnaid != 0)
				params.add(poslovnaid);
			
			if(oznaka.length() != 0)
				params.add(oznaka);
			
			// The delivery-note range filter applies only when the upper bound is non-zero.
			if(otpremnicaDo != 0) {
				params.add(otpremnicaOd);
				params.add(otpremnicaDo);
			}						
			
			where = " AND P.DPO>=? AND P.DPO<=?  AND P.KOMTID=? " + (poslovnaid != 0 ? " AND P.POSLOVNAID = ? " : "") +
						(oznaka.length() != 0 ? " AND KOMV2.VRSTA=? " : " ") +
						(otpremnicaDo != 0 ? " AND (P.DOK BETWEEN ? AND ?) " : "");
			
			String select_mp_vp = vrsta_skladista.equalsIgnoreCase("M") ? 
					" (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB-PS.IZPDV),2)))BEZPDV,SUM(ROUND(PS.IZPDV ,4))IZPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDV " :
					" (SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB-PS.IZPDV),2)))BEZPDV,SUM(ROUND(PS.IZPDV ,4))IZPDV,(SUM(ROUND((PS.IZNMALD-PS.IZNOSRAB),2)))SAPDV ";
			
			String sql = "SELECT LEFT(P.OPIS,1) OPIS,  P.DOK,P.DPO,P.ZBIRNI,P.DPOZBIRNI, S.SIFRA AS SIFRAS,  " +
					"(P.VALUTAZBIR) VALUTA, P.ZAKLJUCANO, P.ID, "
					+select_mp_vp 
					+"FROM promets PS "
					+"LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
					+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
					+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
					+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
					+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
					+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
					+ " LEFT OUTER JOIN komt_vozila AS KOMV2 ON P.KOMTID = KOMV2.KOMTID AND P.VOZILO = KOMV2.SIFRA"
					+ " WHERE "
					+ (sklaid != 0 ? " SKLAID = ? AND " : "") 
					+ (Opcije.viseGodina ? "  P.GODINA=? AND " : "") 
			+ (Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("2") ? " P.SKLAID NOT IN(18, 214) " : " P.SKLAID IN(select id from skla where pumpa<>0) ") 
			+ "AND P.VRPROM = ? "
					+ "AND (KOMV2.TIP <> 'PR' OR KOMV2.TIP IS NULL) "
					+ where
					+ " GROUP BY S.SIFRA, KOMV2.VRSTA, P.DOK "
					+ "ORDER BY KOMV2.VRSTA, N.SIFRA";
			// This local model shadows the field, so the customer table is left unchanged.
			CursorTableModel pom_kartica1 = DataCollector.vratiKursorZa(sql, params);
			
			for (int i = 0; i < pom_kartica1.getRowCount(); i++) {
				Vector<Object> red = new Vector<Object>();
				// Only rows not yet on an invoice (ZBIRNI 0) start ticked; billed rows enter the
				// stamping ID list only if ticked by hand.
				boolean checkV = (pom_kartica1.getIntAtCol(i, "ZBIRNI") == 0 ? true : false);
				red.add(checkV);
				red.add(pom_kartica1.getStringAtCol(i, "OPIS"));
				red.add(pom_kartica1.getIntAtCol(i, "SIFRAS"));
				red.add(pom_kartica1.getIntAtCol(i, "DOK"));
				red.add(pom_kartica1.getDateAtCol(i, "DPO"));
				red.add(pom_kartica1.getIntAtCol(i, "ZBIRNI"));
				red.add(pom_kartica1.getDateAtCol(i, "DPOZBIRNI"));
				red.add(pom_kartica1.getDateAtCol(i, "VALUTA"));
				red.add(pom_kartica1.getDoubleAtCol(i, "BEZPDV"));
				red.add(pom_kartica1.getDoubleAtCol(i, "IZPDV"));
				red.add(pom_kartica1.getDoubleAtCol(i, "SAPDV"));
				red.add(pom_kartica1.getStringAtCol(i, "ZAKLJUCANO"));
				red.add(pom_kartica1.getIntAtCol(i, "ID"));
				
				pom_kartica2.addRow(red);
			}
			
			configureTable();
			
			// Always true here after the reset above; PrviSlobodanBrojListener fills the number
			// field from ZBIRNI of PROMET rows of this type, warehouse and year.
			if(brDokumenta == 0) {
				ArrayList<Object> paramsDok = new ArrayList<Object>();
				paramsDok.add(vrProm);
				
				if(sklaid != 0)
					paramsDok.add(sklaid);
				if(Opcije.viseGodina)
					paramsDok.add(godina);
				
		     	PrviSlobodanBrojListener.pronadji(txtBrojDokumenta, "PROMET", "ZBIRNI",  
						  new StringBuilder(" where VRPROM = ? AND ZBIRNI > 0 ").
						  append(sklaid != 0 ? " AND SKLAID = ? " : " ").
						  append(Opcije.viseGodina ? " AND GODINA = ? " : "").toString(), paramsDok, 
							           "ZBIRNI");
			}
			Map<String, Double> saldaKolona = (Procedure.vratiSaldoZaKolone(pom_kartica2, 
				new String[]{"BEZPDV", "IZPDV", "SAPDV"}, "V", true));
			
			txtBezPDVSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("BEZPDV"), 2)).trim());
			txtPDVSaldo.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("IZPDV"), 2)).trim());
			txtUkupno.setText(NumberUtil.formatNumber(NumberUtil.round(
				saldaKolona.get("SAPDV"), 2)).trim());
			
			return true;
		}

		if (brDokumenta == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Broj dokumenta koji kreiramo je neophodno unijeti."); 
			SwingUtil.setFocusTo(txtBrojDokumenta, true);
			return false;
		}
		
		// Totals are refreshed before the date checks so they follow the selected radio button.
		podesiSaldo();
		
		if(aControl == txtDpo)
			return true;
		
		if(dpo == null) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Neophodno je unijeti datum računa.");
			SwingUtil.setFocusTo(txtDpo, true);
			return false;
		}
		
		if(aControl == txtBrojDana)
			return true;
		
		// The due date is recomputed from the days field here, so a typed due date is replaced
		// once validation passes this point. 30 days is 30*24*3600*1000 = 2,592,000,000 ms, which
		// is over the int limit of 2,147,483,647, hence the long factors; blank days give a due
		// date equal to dpo.
		int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
		valuta = new Date(dpo.getTime() + brojDana * 24L * 3600L * 1000L);
		txtValuta.setText(Util.formatDate(valuta));
		
		if(aControl == txtValuta)
			return true;
		
		if(aControl == txtNapomena)
			return true;
		
		// A wrong note code shows a message, but the method still returns true.
		if(napomena != 0 && txtNapomenaNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Pogrešna šifra napomene!");
			SwingUtil.setFocusTo(txtNapomena, true);
		}
		return true;
	}
	
	/**
	 * Sends the invoice items to the fiscal printer using the caller's filter and parameters; it
	 * does nothing when fiscal printing is off or the amount rounds to zero.
	 */
	public void stampaPos(String where, ArrayList<Object> params) {
		if(!opcKasaFiskal)
			return;

		// PK makes quantities and the total negative, which takes the refund dialog route below.
		int koef = ("PK".equalsIgnoreCase(vrProm) ? -1 : 1); 
		
		String select = (vrsta_skladista.equalsIgnoreCase("M") ? 
				"SUM(PS.KOL * "+ koef +")KOL,ROUND(SUM((PS.IZNMALD-PS.IZNOSRAB)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD)IZNMALD,(ROUND(SUM((PS.IZNOSRAB)/1),2)) IZNOSRAB," :
				"SUM(PS.KOL * "+ koef +")KOL,ROUND((SUM(PS.IZNMALD)/SUM(PS.KOL)),2)MALCEN,SUM(PS.IZNMALD )IZNMALD,(ROUND((SUM(PS.IZNOSRAB)/1),2)) IZNOSRAB,");
		
		String sql = "SELECT (N.SIFRA)SIFRAN,(S.SIFRA)SIFRAS,(N.NAZIV) ARTIKAL,N.JM,(SUM(PS.KOL))KOL ,"
				+select
				+" PS.AKCIZA ,(K.SIFRA)SIFRAK,P.VRPROM,(K.NAZIV) NAZIV_KOMT, "
				+" P.DOK,PS.RBR,(P.DPOZBIRNI)DPO,SUM(ROUND(PS.IZNOSRAB,2))IZNOSRAB,K.ADRESA,(M.NAZIV) MESTO, "
				+" PS.TAKSA ,(P.VALUTAZBIR) VALUTA ,P.RACUN ,P.OPIS,((IF(K.PDV='D','obveznik PDV-a','nije obveznik PDV-a'))) OBVEZNIK, "
				+" (PO.SIFRA)SIFPOR, "
				+" PS.RABVEL,SUM(ROUND(PS.IZPDV ,4))IZPDV,PS.PDV,K.IDENTBROJ ,K.PDVBROJ ,K.MATICNI ,(N.KOMPAK) KOMPAK ,(N.BAR_KOD) BAR_KOD "
				+"FROM promets PS "
				+"LEFT OUTER JOIN promet P ON PS.PROMETID=P.ID "
				+ "LEFT OUTER JOIN nomen N ON PS.NOMENID=N.ID "
				+ "LEFT OUTER JOIN komt K ON P.KOMTID=K.ID "
				+ "LEFT OUTER JOIN skla S ON P.SKLAID=S.ID "
				+ " LEFT OUTER JOIN mesto M ON K.MESTO=M.SIFRA "
				+ " LEFT OUTER JOIN porez PO ON N.POREZID = PO.ID "
				+ " WHERE "
				+ (sklaid != 0 ? " SKLAID = ? AND " : "") 
				+ (Opcije.viseGodina ? " GODINA=? AND " : "") 
				+ " P.VRPROM = ? "
				+ where
				+ " GROUP BY N.SIFRA ";
		
		double ukSaldo = 0;
		
		CursorTableModel data = DataCollector.vratiKursorZa(sql, params);
		
		// Each row is rounded to 2 places before summing; discounts are subtracted only when
		// vrsta_skla is not "M".
		for (int i = 0; i < data.getRowCount(); i++)
			ukSaldo += NumberUtil.round(data.getDoubleAtCol(i, "IZNMALD") - 
					(vrsta_skla.equalsIgnoreCase("M") ? 0 : 
						data.getDoubleAtCol(i, "IZNOSRAB")), 2);
		
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);
		ukSaldo = NumberUtil.round(ukSaldo, 2); 
		SystemOut.println("--------stampaPos**ukSaldo***-->>>>" + ukSaldo);
		if(ukSaldo == 0)
			return;
		
		ukSaldo *= koef;
		
		// Outside retail warehouses, the customer needs an IDENTBROJ of exactly 13 characters, a
		// place and an address before the receipt is issued.
		if(!"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim())) {
			dodajUslov("ID", komtid);
			CursorTableModel c_komt = readTab("komt");
			String komtJib = !c_komt.isEmpty() ? c_komt.getStringAtCol("IDENTBROJ") : "";
			int komtMesto = !c_komt.isEmpty() ? c_komt.getIntAtCol("MESTO") : 0;
			String komtAdresa = !c_komt.isEmpty() ? c_komt.getStringAtCol("ADRESA") : "";
			
			if(komtJib.length() != 13) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite JIB komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
			
			if(komtMesto == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite mjesto komitenta.");
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
			
			if(komtAdresa.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite adresu komitenta.");		
				SwingUtil.setFocusTo(txtSifrak, true);
				return;
			}
		}		
		double fiskGotovina = 0;
		double fiskVirman = 0;
		double fiskCek = 0; 
		double fiskKartica = 0;
		
		int brojRacuna = brDokumenta;
		int brojRacunaFisk = 1; 
		
		boolean stampaj = false;
		
		// A positive total asks how it is split across four payment kinds; a refund also asks for
		// the fiscal receipt number being reversed, which defaults to 1.
		if(ukSaldo > 0) {
			IzborPlacanjaDialog id = new IzborPlacanjaDialog(
					application.getMainFrame(), ukSaldo, 
					vrsta_skla.equalsIgnoreCase("M"));
			
			if(id.execute()) {	
				stampaj = true;
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman =  id.izabraniIznosi(2);
				fiskCek =  id.izabraniIznosi(3); 
				fiskKartica =  id.izabraniIznosi(4);
			}
		} else {
			brojRacunaFisk = 1; 
			IzborDokumentaDialog id = new IzborDokumentaDialog(
					application.getMainFrame(), ukSaldo);
			
			if(id.execute()) {
				brojRacunaFisk = id.izabraniDokument();
				fiskGotovina = id.izabraniIznosi(1);
				fiskVirman =  id.izabraniIznosi(2);
				fiskCek =  id.izabraniIznosi(3); 
				fiskKartica =  id.izabraniIznosi(4);
				stampaj = true;
			}
		}
	
		// sklaid is resolved again from the warehouse code before it is passed to the printer
		// call.
		if (sifras != 0) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifras);
			CursorTableModel rs = readTab("skla");
			boolean result = !rs.isEmpty();
			sklaid = result ? rs.getIntAtCol("ID") : 0;
		}
		
		// Printing runs only with rows present and a confirmed dialog; when naStampacFisk returns
		// false, the frame shows a message and is disposed.
		if(data.getRowCount() > 0 && stampaj &&
				!Procedure.naStampacFisk(ukSaldo, data, brojRacuna, brojRacunaFisk, fiskGotovina, 
					fiskVirman, fiskCek, fiskKartica, sifras, params, 
					"M".equalsIgnoreCase(txtSifrasVrsta.getText().trim()), sklaid)) {
				SwingUtil.prikaziObavjestenje(this,
						"Nemate vezu sa fiskalnim štampačem.");
				dispose();
				return;
		}
		
		SwingUtil.setFocusTo(txtBrojDokumenta, true);
	}
	
	
	
	/**
	 * Groups the three radio buttons so only one is selected, next to the three totals.
	 */
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel row = createFlowPane();
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioOznaceno);
		rBtns.add(radioNeoznaceno);
		rBtns.add(radioSve);
		row.add(SwingUtil.createRadioGroupPane(rBtns, false));
		row.add(SwingUtil.createJLabel("Ukupno:", 100, 14, Color.RED));
		row.add(txtBezPDVSaldo);
		row.add(txtPDVSaldo); 
		row.add(txtUkupno);		
		aContainer.add(row);
	}

	/**
	 * Applies the customer model and sizes its columns; zero widths hide columns that onItemSelect
	 * still reads, such as SIFRA, VALUTAZBIR, DATUMOD and DATUMDO.
	 */
	protected void configureTable1() {
		if (pom_kartica1.getColumnCount() != 0) {
			getTable1().setModel(pom_kartica1);
			getTable1().setRowHeight((int) (25 * Procedure.fh));

			if(chkFakturisaniKomitenti.isSelected()) { 
				SwingUtil.setColumn(getTable1(), "DOK", 20, 35, 100);
				SwingUtil.setColumn(getTable1(), "DPOZBIRNI", 20, 60, 150);
				SwingUtil.setColumn(getTable1(), "VALUTAZBIR", 0, 0, 0);
				SwingUtil.setColumn(getTable1(), "DATUMOD", 0, 0, 0);
				SwingUtil.setColumn(getTable1(), "DATUMDO", 0, 0, 0);
			}
			
			SwingUtil.setColumn(getTable1(), "SIFRA", 0, 0, 0);
			SwingUtil.setColumn(getTable1(), "NAZIV", "KOMITENT", 100, 150, 600);
			SwingUtil.setColumn(getTable1(), "PUTNICKO", "P", 10, 20, 30);
			SwingUtil.setColumn(getTable1(), "TRANSPORTNO", "T", 10, 20, 30);
			SwingUtil.setColumn(getTable1(), "PDV", 0, 0, 0);
			SwingUtil.setColumn(getTable1(), "SALDO", 40, 60, 100);
		}
	}

	/**
	 * Applies the delivery-note model; ID is hidden but read by the invoice path to build its ID
	 * list.
	 */
	protected void configureTable() {
		if (pom_kartica2.getColumnCount() != 0) {
			getTable2().setModel(pom_kartica2);
			getTable2().setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(getTable2(), "OPIS", 20, 25, 25);
			SwingUtil.setColumn(getTable2(), "V", 20, 20, 20);
			SwingUtil.setColumn(getTable2(), "SKLADISTE", 30, 55, 85);
			SwingUtil.setColumn(getTable2(), "DOK", 80, 85, 85);
			SwingUtil.setColumn(getTable2(), "DPO", 80, 85, 90);
			SwingUtil.setColumn(getTable2(), "ZBIRNI", 50, 60, 90);
			SwingUtil.setColumn(getTable2(), "DPOZBIRNI", 70, 80, 90);
			SwingUtil.setColumn(getTable2(), "VALUTA", 70, 80, 90);
			SwingUtil.setColumn(getTable2(), "BEZPDV", 50, 110, 150);
			SwingUtil.setColumn(getTable2(), "IZPDV", 50, 110, 150);
			SwingUtil.setColumn(getTable2(), "SAPDV", 50, 110, 150);
			SwingUtil.setColumn(getTable2(), "ZAKLJUCANO", "ZAKLJ.", 10, 30, 50);
			SwingUtil.setColumn(getTable2(), "ID", 0, 0, 0);
		}
	}
}
