/*
 * A selection window where the user enters a warehouse code and then presses one of five buttons,
 * each opening an entry form for one kind of e-invoice document with a document number already
 * looked up. A button press reaches printPressed, which first validates the warehouse through
 * unosIspravanDo. It then calls saEkrana to resolve the warehouse's ID and builds a parameter list
 * that matches the WHERE text it passes to PrviSlobodanBrojListener.pronadji, before showing the
 * form. The fields sifras, sklaid and godina carry state between these calls.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EfaktureIzbor extends IzvjestajFrame implements ActionListener {

	private static final long serialVersionUID = -1032483831831651198L;

	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;

	/**
	 * Warehouse code typed by the user; 0 when the text is empty or not a number.
	 */
	private int sifras = 0;
	/**
	 * ID column of the SKLA row matching the code and the company, or 0 when no row matches.
	 */
	private int sklaid = 0;
	/**
	 * Fixed at construction from Procedure.godina_preduzeca and passed to the year-aware lookups
	 * and forms.
	 */
	private int godina = 0;

	private JTextField txtRadiFocusa;

	public EfaktureIzbor(Application aApp) {
		super(aApp);
		godina = Procedure.godina_preduzeca;
		setTitle("Izbor");
		pack();
	}

	protected void initComponents() {
		txtSifras = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
		// Both focus listeners look up the typed code in SKLA by SIFRA: this one fills the name
		// field, which unosIspravanDo later requires to be non-empty, and the next one fills the
		// VRSTA_SKLADISTA field.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
		txtRadiFocusa = (SwingUtil.createSelectAllTextField(2, true, SwingConstants.RIGHT));
	}

	protected void layoutComponentsEast(Container aContainer) {

	}

	protected void layoutComponentsWest(Container aContainer) {

	}

	@Override
	public void saEkrana() {
		// strToIntDef falls back to 0, so text like "" or "ab" gives sifras 0.
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		// Only the first row's ID is read; an empty result leaves sklaid 0.
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// Validation runs saEkrana itself, and each branch below calls it again before reading
		// sklaid.
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// The compared names must equal, ignoring case, the action names given to the buttons in
		// layoutComponentsNorth; a name matching no branch does nothing.
		if (aName.equalsIgnoreCase("Kreiranje komercijalne fakture - IZ")) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			// Parameters are added in the same order and under the same conditions as their
			// placeholders, SKLAID first and then GODINA. Example: with TRIGEMA off and viseGodina
			// on, the clause is " where  SKLAID=? AND  GODINA=? AND   VRPROM='IZ' " with params
			// [sklaid, godina]. With TRIGEMA on and viseGodina off, the clause is " where
			// VRPROM='IZ' " with an empty list.
			if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(sklaid);
			}
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			
			int dok = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (Opcija.ukljuceno(Opcija.TRIGEMA)?" ":" SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM='IZ' ", params, "DOK");
			PrometIzlaz form = new PrometIzlaz(application, sifras, godina, "IZ",dok );
			application.showFrame(form);
			return;
		}
		if (aName.equalsIgnoreCase("Kreiranje Avansne fakture - AV")) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(sklaid);
			}
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			// Advance invoices are numbered from the PREDRAC table rather than PROMET.
			int dok = PrviSlobodanBrojListener.pronadji(0, null, "PREDRAC", "DOK", " where " + (Opcija.ukljuceno(Opcija.TRIGEMA)?" ":" SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM='AV' ", params, "DOK");
			PrometPredracun form = new PrometPredracun(application, sifras, godina, "AV",dok );
			application.showFrame(form);
			return;
		}
		if (aName.equalsIgnoreCase("Kreiranje Knjižnog odobrenja po periodu - KO")) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(sklaid);
			}
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			int dok = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (Opcija.ukljuceno(Opcija.TRIGEMA)?" ":" SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM='KO' ", params, "DOK");
			PrometIzlaz form = new PrometIzlaz(application, sifras, godina, "KO",dok);
			application.showFrame(form);
			return;
		}
		// This variant searches knjizna_obavijest with no year filter, and its form receives
		// neither godina nor a document type.
		if (aName.equalsIgnoreCase("Kreiranje Knjižnog odobrenja sa umanjenjem procentualno ili iznosom - KO")) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(sklaid);
			}
			int dok = PrviSlobodanBrojListener.pronadji(0, null, "knjizna_obavijest", "DOK", " where " + (Opcija.ukljuceno(Opcija.TRIGEMA)?" ":" SKLAID=? AND") + " VRPROM='KO' ", params, "DOK");
			PrometKnjiznaObavijest form = new PrometKnjiznaObavijest(application, sifras, dok);
			application.showFrame(form);
			return;
		}
		// Customer returns share the PROMET table and the PrometIzlaz form with type PK.
		if (aName.equalsIgnoreCase("Kreiranje Povrat kupca - PK (KO)")) {
			saEkrana();
			ArrayList<Object> params = new ArrayList<Object>();
			if (!Opcija.ukljuceno(Opcija.TRIGEMA)) {
				params.add(sklaid);
			}
			if (Opcije.viseGodina) {
				params.add(godina);
			}
			int dok = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (Opcija.ukljuceno(Opcija.TRIGEMA)?" ":" SKLAID=? AND ") + (Opcije.viseGodina ? " GODINA=? AND " : "") + "  VRPROM='PK' ", params, "DOK");
			PrometIzlaz form = new PrometIzlaz(application, sifras, godina, "PK",dok);
			application.showFrame(form);
			return;
		}

	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Leaving the code field itself is always accepted; the checks run only for other
		// controls, such as the buttons.
		if (aControl == txtSifras) {
			return true;
		}
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Rejects a code with no matching row, or a row whose OZNAKA is "C" in any case when
		// ovlascenje is not 4. Example: ovlascenje 2 with OZNAKA "c" is rejected, while ovlascenje
		// 4 with the same row passes.
		if (!result || (result && (Procedure.ovlascenje != 4 && rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C")))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		// An empty name field also rejects the code, even after the row was found.
		if (txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		return true;
	}

	@Override
	public void naEkran() {

	}

	@Override
	public boolean citanje() {

		return false;
	}

	public boolean upis() {

		return false;
	}

	public boolean brisanje() {

		return false;
	}

	protected void layoutComponentsSouth(Container aContainer) {
	}

	/**
	 * The warehouse row sits in the north of a border pane, with a 550-wide empty label below it
	 * that widens the grid. The titled button panel fills the center.
	 */
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = this.createGridPane(0, 1);
		JPanel contentDugmad = this.createGridPane(0, 1);
		JPanel border = this.createBorderPane();
		JPanel row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 68));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);
		row.add(txtRadiFocusa);
		content.add(row);
		row = this.createFlowPane();
		row.add(SwingUtil.createJLabel("", 550));
		content.add(row);

		SwingUtil.addEmptyBorder(contentDugmad, 40, 80, 40, 80);
		SwingUtil.addTitledBorder(contentDugmad, " Vrste E-fakure ");
		// Each action's name is the string printPressed receives as aName to choose its branch.
		contentDugmad.add(createButton(new IzvStampaPodatakaAction(this, "Kreiranje komercijalne fakture - IZ", "", ImageCache.getIcon("osnova/racun8.gif"))));
		contentDugmad.add(createButton(new IzvStampaPodatakaAction(this, "Kreiranje Avansne fakture - AV", "", ImageCache.getIcon("osnova/racun8.gif"))));
		contentDugmad.add(createButton(new IzvStampaPodatakaAction(this, "Kreiranje Knjižnog odobrenja po periodu - KO", "", ImageCache.getIcon("osnova/racun8.gif"))));
		contentDugmad.add(createButton(new IzvStampaPodatakaAction(this, "Kreiranje Knjižnog odobrenja sa umanjenjem procentualno ili iznosom - KO", "", ImageCache.getIcon("osnova/racun8.gif"))));
		contentDugmad.add(createButton(new IzvStampaPodatakaAction(this, "Kreiranje Povrat kupca - PK (KO)", "", ImageCache.getIcon("osnova/racun8.gif"))));

		border.add(content, BorderLayout.NORTH);
		border.add(contentDugmad, BorderLayout.CENTER);

		aContainer.add(border);
	}

}
