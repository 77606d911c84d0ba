/*
 * A touch-screen sign-on form for a cash register shift: the user enters a warehouse, a shift, a
 * date, an opening deposit and a closing flag. Pressing a button validates all fields, writes a
 * row to table zak, reads it back and opens the next screen. saEkrana copies the text fields into
 * instance fields, and upis, citanje and actionPerformed all work from those fields. The closing
 * flag read back from the table, together with Procedure.ovlascenje, decides whether the shift is
 * blocked, a report opens, or a register screen starts.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.osnova.registri.ServisFiskalnaKasa;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometKasaUlazTouch extends ServisFrame implements ActionListener {

	private static final long serialVersionUID = -1032483831831651198L;

	private int smjena = 0;
	private java.util.Date datum = null;
	/**
	 * Filled from the screen by saEkrana; citanje then replaces depozit and zakljucenje with the
	 * stored row's values, or with 0 and "" when no row matches.
	 */
	private double depozit = 0;
	private String zakljucenje = "";

	private JTextField txtSmjena;
	private JTextField txtSmjenaNatpis;
	private JTextField txtDatum;
	private JTextField txtDepozit;
	private JTextField txtZakljucenje;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	
	/**
	 * Warehouse code, type and name, passed on to the register screen that actionPerformed opens.
	 */
	private int sifras = 0;
	private String vrsta_skla = "";
	private String naziv_skla = "";

	public PrometKasaUlazTouch(Application aApp) {
		super(aApp);
		setTitle("Prijava za kasu - touch screen");
		// Prefills the date with today's date.
		txtDatum.setText(Util.formatDate(new java.util.Date()));
		this.pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		// Two focus listeners on the same code field look it up in SKLA and fill the name and the
		// warehouse type; unosIspravanDo treats an empty name as an invalid code.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		txtSmjena = SwingUtil.createSelectAllTextField(30, true, JTextField.RIGHT);
		txtSmjena.setDocument(new NumberDocument(1));
		txtSmjena.addFocusListener(new ProveraUnosaListener(this));

		txtSmjenaNatpis = SwingUtil.createReadOnlyTextField(281);
		txtSmjena.addFocusListener(new NazivPoKljucuListener(txtSmjena, txtSmjenaNatpis, "SMJENA", "SIFRA", "NAZIV"));
		txtSmjena.addKeyListener(KeyListeners.browseSmjena(txtSmjena, application));

		txtDatum = SwingUtil.createSelectAllTextField(70, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));
		// At authorization level 3 the date field cannot take focus, so it keeps its prefilled
		// value.
		if (Procedure.ovlascenje == 3) {
			txtDatum.setFocusable(false);
		}

		txtDepozit = SwingUtil.createSelectAllTextField(70, true, JTextField.RIGHT);
		txtDepozit.setDocument(new NumberDocument(12, 2));
		txtDepozit.addFocusListener(new ProveraUnosaListener(this));
		txtDepozit.addFocusListener(new SviPodaciZaSifruListener(this));

		txtZakljucenje = SwingUtil.createSelectAllTextField(25, true);
		txtZakljucenje.setDocument(new SelectOneDocument(new String[] { "DA" }, true));
		txtZakljucenje.addFocusListener(new ProveraUnosaListener(this));
	}

	protected void layoutComponentsEast(Container aContainer) {
	}

	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(5, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 68));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Smjena:", 68));
		row.add(txtSmjena);
		row.add(txtSmjenaNatpis);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 68));
		row.add(txtDatum);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Depozit:", 68));
		row.add(txtDepozit);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Zaključenje:", 68));
		row.add(txtZakljucenje);
		content.add(row);
		aContainer.add(content);
	}

	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createFlowPane();
		JButton nastavi = new JButton("Nastavi", ImageCache.getIcon("osnova/1_ok.gif"));
		nastavi.setBackground(bojaDugmeta);
		nastavi.setFont(fontRadioButtona);
		nastavi.addActionListener(this);
		content.add(nastavi);

		boolean opcKasaFiskal = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
		// The fiscal printer button is added only when the fiscal option is on and its name is not
		// ESIR; its command "stampa" is how actionPerformed tells it apart from Nastavi.
		if (opcKasaFiskal && !Opcija.naziv(Opcija.FISKALNA_KASA).equalsIgnoreCase("ESIR")) {
			JButton fiskal = new JButton("Fiskalni štampač", ImageCache.getIcon("osnova/stampac2.gif"));
			fiskal.setBackground(bojaDugmeta);
			fiskal.addActionListener(this);
			fiskal.setFont(fontRadioButtona);
			fiskal.setActionCommand("stampa");
			content.add(fiskal);
		}

		aContainer.add(content);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}

	public void actionPerformed(ActionEvent e) {
		// Passing txtZakljucenje runs every check in unosIspravanDo, because it matches none of
		// the early returns. saEkrana must run before upis, which writes from the fields, and
		// citanje runs after so that zakljucenje holds the stored flag.
		if (!unosIspravanDo(txtZakljucenje)) {
			return;
		}
		saEkrana();
		upis();
		citanje();
		if (e.getActionCommand().equalsIgnoreCase("stampa")) {
			// Version "S" opens the Serbian fiscal service; any other version opens the general
			// one.
			if (Opcije.verzija.equalsIgnoreCase("S")) {
				ServisFiskalnaKasaSrb form = new ServisFiskalnaKasaSrb(application);
				application.showFrame(form);
			} else {
				ServisFiskalnaKasa form = new ServisFiskalnaKasa(application);
				application.showFrame(form);
			}
		} else if (zakljucenje.equalsIgnoreCase("DA") && (Procedure.ovlascenje == 2 || Procedure.ovlascenje == 3)) {
			SwingUtil.prikaziNeispravanUnos(this, "Smjena je zaključena.");
			SwingUtil.setFocusTo(txtSmjena, true);
		} else if (zakljucenje.equalsIgnoreCase("DA")) {
			IzvjestajKasaPos form = new IzvjestajKasaPos(application);
			application.showFrame(form);
		} else {
			// An open shift starts either the table-based or the plain touch register, depending
			// on Opcije.kasa_sto.
			if(Opcije.kasa_sto){
				application.showFrame(new PrometKasaStoTouch(application, sifras, naziv_skla, vrsta_skla, smjena, datum));
			}
			else{
				application.showFrame(new PrometTouchKasa(application, sifras, naziv_skla, vrsta_skla, smjena, datum));
			}
		}
	}

	public void saEkrana() {
		// Empty or non-numeric text becomes 0, which unosIspravanDo rejects as a missing code.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		vrsta_skla = txtSifrasVrsta.getText().trim();
		smjena = NumberUtil.strToIntDef(txtSmjena.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		depozit = NumberUtil.strToDoubleDef(txtDepozit.getText().trim(), 0);
		zakljucenje = txtZakljucenje.getText().trim();
		naziv_skla = txtSifrasNatpis.getText().trim();
	}

	public void naEkran() {
		// When no row was found the deposit text is left as it is, while the closing flag is
		// cleared.
		if (slogPronadjen) {
			txtDepozit.setText(slogPronadjen ? depozit + "" : "");
		}

		txtZakljucenje.setText(slogPronadjen ? zakljucenje : "");

		txtDepozit.selectAll();
	}

	/**
	 * Checks fields in screen order and returns true on reaching aControl, so each field is
	 * checked only against the fields above it. For example, with txtSmjena only the warehouse is
	 * checked, and with txtSifras nothing is checked.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		if (aControl == txtSmjena) {
			return true;
		}
		if (smjena == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (txtSmjenaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru smjene!");
			SwingUtil.setFocusTo(txtSmjena, true);
			return false;
		}
		if (aControl == txtDatum) {
			// For the date field itself, the text is reset to today's date and accepted without
			// the date checks below.
			txtDatum.setText(Util.formatDate(new java.util.Date()));
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// The year is read as the text from index 6 on. With a text like 15.03.2024 that gives
		// 2024, which must equal Procedure.godina_preduzeca; unparseable text becomes 0 and fails.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// Dates that Procedure.zabranaDatuma flags are rejected and reported as outside the tax
		// period.
		if (Procedure.zabranaDatuma(datum)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		if (aControl == txtDepozit) {
			return true;
		}
		return true;
	}

	/**
	 * Looks up the zak row for the company, shift and date and sets slogPronadjen. It calls
	 * saEkrana first, so the screen values are reloaded before the stored deposit and flag
	 * overwrite them.
	 */
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SMJENA", smjena);
		dodajUslov("DATUM", datum);
		CursorTableModel rs = readTab("zak");
		slogPronadjen = !rs.isEmpty();
		depozit = slogPronadjen ? rs.getDoubleAtCol("DEPOZIT") : 0;
		zakljucenje = slogPronadjen ? rs.getStringAtCol("ZAK") : "";
		return slogPronadjen;
	}

	/**
	 * Deletion is not offered on this form.
	 */
	public boolean brisanje() {
		return false;
	}

	public boolean upis() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SMJENA", smjena);
		// Unlike citanje, the write converts the date with Util.dateToSQLDate.
		dodajUslov("DATUM", Util.dateToSQLDate(datum));
		dodajUpis("DEPOZIT", depozit);
		dodajUpis("ZAK", zakljucenje);
		// The result is returned, but actionPerformed ignores it and reads the row back anyway.
		return insertTab("zak");
	}
}
