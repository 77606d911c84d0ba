/*
 * Edits form templates in the obrazac table: a numeric code, a name and three rich-text bodies
 * (OPIS, OPIS1, OPIS2). Placeholders written as §§name§§ can go into the bodies in two ways.
 * Picking a name from the sorted list on the right inserts it into the main body. Pressing F12
 * opens an insert dialog for whichever body has focus. saEkrana copies the form into fields,
 * unosIspravanDo checks the code and then the name, and citanje, upis and brisanje read, write and
 * delete by SIFRA. printPressed runs the "Ugovor" report over the three bodies of the current
 * code.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.BrisanjePodatakaAction;
import com.pellevex.basetools.actions.StampaPodatakaAction;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.TextPaneInsert;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class RegistarObrazaca extends ServisFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	private int sifra = 0;
	private String naziv = "";
	private String opis = "";
	private String opis1 = "";
	private String opis2 = "";

	private JTextField txtSifra;
	private JTextField txtSlobodnaSifra;
	private JTextField txtNaziv;
	/**
	 * Package-private, unlike the other controls.
	 */
	JTextPane txtOpis;
	JTextPane txtOpis1;
	JTextPane txtOpis2;
	private JButton btnUpis;
	private JButton btnStampa;
	private JButton btnBrisanje;

	private JList<String> lstStavki;

	public RegistarObrazaca(Application aApp) {
		super(aApp);
		this.setTitle("Registar obrazaca");

		// The buttons exist here because layoutComponentsEast assigns them. Making them
		// non-focusable keeps tab traversal among the input fields.
		btnUpis.setFocusable(false);
		btnStampa.setFocusable(false);
		btnBrisanje.setFocusable(false);

		pack();
	}

	protected void initComponents() {
		KeyListener pozoviTextAreaInsert = new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
			}

			// Only F12 in keyPressed does anything; the other key events are ignored.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_F12)
					pozoviTextPaneInsert(e.getKeyCode());
			}
			
		}; // tastatura listener za TextPane

		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(9));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));

		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(200);
		
		// Bound to table OBRAZAC and column SIFRA, it writes its result into the read-only
		// txtSlobodnaSifra next to the code.
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra,
				txtSlobodnaSifra, "OBRAZAC", "SIFRA"));

		txtNaziv = SwingUtil.createSelectAllTextField(261, true);
		txtNaziv.setDocument(new StringDocument(100));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the name field triggers the listener that loads the whole record for the entered
		// code.
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtOpis = SwingUtil.createTextPane();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(pozoviTextAreaInsert);

		txtOpis1 = SwingUtil.createTextPane();
		txtOpis1.addFocusListener(new ProveraUnosaListener(this));
		txtOpis1.addKeyListener(pozoviTextAreaInsert);

		txtOpis2 = SwingUtil.createTextPane();
		txtOpis2.addFocusListener(new ProveraUnosaListener(this));
		txtOpis2.addKeyListener(pozoviTextAreaInsert);
		// After the last body, focus is sent to the save button instead of following the default
		// order.
		txtOpis2.setNextFocusableComponent(btnUpis);

		lstStavki = new JList<String>();
		lstStavki.setFont(fontPolja);
		lstStavki.setBackground(pozadina.darker());
		lstStavki.setForeground(Color.white);
		lstStavki.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// dodajListuStavki also registers the selection listener, so calling it more than once
		// would insert each chosen placeholder once per registration.
		lstStavki.setListData(dodajListuStavki());

	}

	/**
	 * Builds the names shown in the side list and wires the list to actionPerformedS, so a
	 * completed selection inserts that name into txtOpis.
	 */
	private Vector<String> dodajListuStavki() {
		Vector<String> model = new Vector<String>();
		model.addElement("Preduzece");
		model.addElement("Komitent");
		model.addElement("Iznos");
		model.addElement("Iznos slovima");
		model.addElement("Broj rata");
		model.addElement("Broj ostalih rata");
		model.addElement("Prva rata");
		model.addElement("Iznos slovima prva");
		model.addElement("Ostale rate");
		model.addElement("Iznos slovima ostale");
		model.addElement("Datum prve rate");
		model.addElement("Datum prve dospjele rate");
		model.addElement("Datum poslednje rate");
		model.addElement("Datum dokumenta");
		model.addElement("Ziro racun");
		model.addElement("Adresa preduzeca");
		model.addElement("Broj ugovora");
		model.addElement("Skladiste");
		model.addElement("Skladiste mjesto");
		model.addElement("Skladiste adresa");
		model.addElement("Datum molbe");
		model.addElement("Kupac ime i prezime");
		model.addElement("Kupac adresa");
		model.addElement("Kupac br. LK");
		model.addElement("Kupac JMB");
		model.addElement("Kupac Firma");
		model.addElement("Kupac telefon");
		model.addElement("Kupac mjesto");
		model.addElement("Kupac LBO");
		model.addElement("Kupac opis");

		// Natural String order rearranges the names, so for example "Adresa preduzeca" ends up
		// first and "Ziro racun" last.
		Collections.sort(model);

		lstStavki.addListSelectionListener(
				new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				// Intermediate events during a mouse drag are ignored, so one placeholder is
				// inserted per finished selection.
				boolean adjust = listSelectionEvent.getValueIsAdjusting();
				if (!adjust) {
					actionPerformedS(((JList) listSelectionEvent.getSource())
							.getSelectedValue().toString());
				}
			}
		});

		return model;

	}
	
	protected void pozoviTextPaneInsert(int aKeyCode) {
		// Targets txtOpis1 or txtOpis2 when either has focus, and otherwise txtOpis; insertion
		// starts at that pane's selection start.
		JTextPane pane = txtOpis1.isFocusOwner() ? txtOpis1
				: (txtOpis2.isFocusOwner() ? txtOpis2 : txtOpis);
		// The dialog's fixed name list is longer than the side list; it also offers "Kupac PDV"
		// and the "Preduzece ..." detail names.
		TextPaneInsert textAreaInsert = new TextPaneInsert(
				UnosFrame.application.getMainFrame(), pane, pane.getSelectionStart(),
				new String[] {
						"Preduzece",
						"Komitent", 
						"Iznos",
						"Iznos slovima",
						"Broj rata",
						"Broj ostalih rata",
						"Prva rata",
						"Iznos slovima prva",
						"Ostale rate",
						"Iznos slovima ostale",
						"Datum prve rate",
						"Datum prve dospjele rate",
						"Datum poslednje rate",
						"Datum dokumenta",
						"Ziro racun",
						"Adresa preduzeca",
						"Broj ugovora",
						"Skladiste",
						"Skladiste mjesto",
						"Skladiste adresa",
						"Datum molbe",
						"Kupac ime i prezime",
						"Kupac adresa",
						"Kupac br. LK",
						"Kupac JMB",
						"Kupac PDV",
						"Kupac Firma",
						"Kupac telefon",
						"Kupac mjesto",
						"Kupac LBO",
						"Kupac opis",
						"Preduzece naziv",
						"Preduzece adresa",
						"Preduzece mjesto",
						"Preduzece JIB",
						"Preduzece PDV",
						"Preduzece MB",
						"Preduzece opis",
						});
		textAreaInsert.execute();
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(2, 1);
		JPanel row = createFlowPane();

		// red 1
		row.add(SwingUtil.createJLabel("Šifra:", 88));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		content.add(row);

		// red 2
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv:", 88));
		row.add(txtNaziv);
		content.add(row);
		content.add(row, BorderLayout.NORTH);

		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {

		JPanel content1 = createBorderPane();
		JPanel content2 = createBorderPane();
		JPanel row = createFlowPane();

		// red 3
		row = createFlowPane();
		row.add(SwingUtil.textPaneInScrollPane(txtOpis, 550, 340));
		content1.add(row, BorderLayout.NORTH);

		// red 4

		row = createFlowPane();
		row.add(SwingUtil.textPaneInScrollPane(txtOpis1, 275, 70));
		row.add(SwingUtil.textPaneInScrollPane(txtOpis2, 275, 70));
		content1.add(row, BorderLayout.WEST);

		JScrollPane areaScrollPane = new JScrollPane(lstStavki);
		areaScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The base size of 185 by 410 is scaled by Procedure.fw and Procedure.fh.
		areaScrollPane.setPreferredSize(new Dimension((int) (Procedure.fw * 185),
				(int) (Procedure.fh * 410)));
		areaScrollPane.setBorder(BorderFactory.createEtchedBorder());
		row = createFlowPane();

		row.add(areaScrollPane);
		content2.add(row, BorderLayout.EAST);
		aContainer.add(content1);
		aContainer.add(content2);
	}

	protected void layoutComponentsEast(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		JPanel row = createFlowPane();

		// 1. red
		row.add(this.btnUpis = createButton(new UpisPodatakaAction(this), 0));
		row.add(this.btnStampa = createButton(new StampaPodatakaAction(this), 0));
		row.add(this.btnBrisanje = createButton(new BrisanjePodatakaAction(this), 0));
		content.add(row);
		content.add(row, BorderLayout.NORTH);

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	public void saEkrana() {
		// An empty or non-numeric code becomes 0, which counts as missing.
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		// getText returns plain text, so colors and bold set in the panes are not copied into the
		// fields.
		opis = txtOpis.getText();
		opis1 = txtOpis1.getText();
		opis2 = txtOpis2.getText();
	}

	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtOpis.setText(slogPronadjen ? "" + opis : "");
		txtOpis1.setText(slogPronadjen ? "" + opis1 : "");
		txtOpis2.setText(slogPronadjen ? "" + opis2 : "");

	}

	/**
	 * Checks are staged by the control being left. Leaving the code always passes. Leaving the
	 * name requires a code. Leaving any later control requires both a code and a name. For
	 * example, leaving txtOpis with code 0 shows "Unesite šifru!" and returns focus to the code.
	 */
	public boolean unosIspravanDo(Component aControl) {
		// The fields are refreshed before the early return, so they are current even when the code
		// field is left.
		saEkrana();

		if (aControl == txtSifra)
			return true;

		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}

		if (aControl == txtNaziv)
			return true;

		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv!");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}

		// The three bodies have no checks of their own; they pass once the code and name are
		// valid.
		if (aControl == txtOpis)
			return true;
		
		if (aControl == txtOpis1)
			return true;
		
		if (aControl == txtOpis2)
			return true;

		return true;
	}

	public void deletePressed(Component aControl) {
		// Re-reads by code so the confirmation can name the template, e.g. Obrazac "5 - Ugovor";
		// returns silently when there is no such row.
		citanje();

		if (!slogPronadjen)
			return; /* nista za obrisati */

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,
				"Obrazac \"" + sifra + " - " + naziv + "\"");

		if (!potvrda)
			return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {

	
		ArrayList<Object> params = new ArrayList<Object>();
		
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "Ugovor",
				this.getTitle());
		if (!sd.execute()){
			return;
		}

			// The single placeholder is bound to sifra as it was last read from the form.
			String sql = "SELECT OPIS, OPIS1,OPIS2 FROM obrazac WHERE SIFRA=? ";
			
			params.add(sifra);

			new PokreniReport(
					"Ugovor", 
					sql, 
					params,
					null, 
					application,
					sd.naStampac, sd.stampacOpciono);

	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {

		saEkrana();

	}

	public void actionPerformedS(String aButton) {
		// Always writes into txtOpis, whichever pane has focus.
		AttributeSet asetOld = txtOpis.getCharacterAttributes();
		StyleContext sc = StyleContext.getDefaultStyleContext();
		AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY,
				StyleConstants.Foreground, Color.red);

		aset = sc.addAttribute(aset, StyleConstants.Bold, true);
		// Setting the caret also moves the mark, so any selection collapses and the placeholder is
		// inserted before the selected text instead of replacing it.
		txtOpis.setCaretPosition(txtOpis.getSelectionStart());
		// With no selection, this sets the input attributes, so the inserted placeholder is red
		// and bold.
		txtOpis.setCharacterAttributes(aset, false);
		txtOpis.replaceSelection("§§" + aButton + "§§");
		asetOld = sc.addAttribute(SimpleAttributeSet.EMPTY,
				StyleConstants.Foreground, Color.black);

		// Resets the input foreground to black with replace=false, so text typed after the
		// placeholder is no longer red.
		txtOpis.setCharacterAttributes(asetOld, false);

	}

	@Override
	public boolean citanje() {

		saEkrana();

		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("obrazac");
		// When no row matches, every text field is set to empty, and naEkran then clears the form.
		slogPronadjen = !rs.isEmpty();

		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";

		opis = slogPronadjen ? rs.getTextStringAtCol("OPIS") : "";

		opis1 = slogPronadjen ? rs.getTextStringAtCol("OPIS1") : "";
		opis2 = slogPronadjen ? rs.getTextStringAtCol("OPIS2") : "";

		return slogPronadjen;
	}

	@Override
	public boolean upis() {

		// SIFRA is the key condition; the name and the three bodies are the stored values.
		dodajUslov("SIFRA", sifra);
		dodajUpis("NAZIV", naziv);
		dodajUpis("OPIS", opis);
		dodajUpis("OPIS1", opis1);
		dodajUpis("OPIS2", opis2);

		return insertTab("obrazac");
	}

	public boolean brisanje() {

		dodajUslov("SIFRA", sifra);

		return deleteTab("obrazac");
	}

	public void posleUspeleAkcije() {
		// Clears the form for the next entry; focus ends on txtNaziv, because the second request
		// comes last.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
		SwingUtil.setFocusTo(txtNaziv, true);
	}

}
