/*
 * Keeps per-company client cards, each with a number, the client it belongs to, an opening date
 * and a note, listed newest number first. The typed client code becomes the internal client id
 * only in unosIspravanDo, through komtid, and upis stores that id. So a save must follow a
 * validation that got past the client field. citanje joins back to the client table to show the
 * client code, and naEkran puts today's date on a new card. The fields are protected, and
 * RegistarKartonICM extends this class, changing only the title.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Register of client cards (table karton): card number, the client it belongs to, the date it
 * was opened and a note.
 */
public class RegistarKarton extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	protected int sifra = 0;
	protected int komt = 0;
	protected int komtid = 0;
	protected Date datum = null;
	protected String opis = "";
	protected JTextField txtSifra, txtSlobodnaSifra, txtKomt, txtKomtNatpis, txtDatum, txtOpis;
	protected DBTableModel mdlSpisak;

	public RegistarKarton(Application aApp) {
		super(aApp);
		setTitle("Karton");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(8));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KARTON", "SIFRA", potvrda));

		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(280);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtDatum = SwingUtil.createSelectAllTextField(80, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtOpis = SwingUtil.createSelectAllTextField(360, true);
		txtOpis.setDocument(new StringDocument(200));
		txtOpis.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj kartona:", 110));
		row.add(txtSifra);
		row.add(txtSlobodnaSifra);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 110));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum:", 110));
		row.add(txtDatum);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Opis:", 110));
		row.add(txtOpis);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Only the current company's cards are listed; COALESCE shows an empty client name when a
		// card's client row is missing.
		mdlSpisak.setQuery("select KA.SIFRA as 'Sifra', COALESCE(K.NAZIV,'') as 'Komitent', KA.DATUM as 'Datum',"
				+ " KA.OPIS as 'Opis' from karton as KA left outer join komt as K on KA.KOMTID = K.ID"
				+ " where KA.SIFRAP=? order by KA.SIFRA desc", params);
		configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		// komt is the client code as typed; komtid is updated only by unosIspravanDo.
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		datum = Util.strToDate(txtDatum.getText().trim());
		opis = txtOpis.getText().trim();
	}

	@Override
	public void naEkran() {
		// A card whose client code is 0 shows an empty client field.
		txtKomt.setText(slogPronadjen && komt != 0 ? String.valueOf(komt) : "");
		// A new card, or a saved one without a date, shows today's date.
		txtDatum.setText(slogPronadjen && datum != null ? Util.formatDate(datum) : Util.formatDate(new Date()));
		txtOpis.setText(slogPronadjen ? opis : "");
	}

	/** Card number and client are required; the date must be valid. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// The card number field can always be left; each later field passes once everything before
		// it is valid.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj kartona.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtKomt) {
			return true;
		}
		// The id resolved here is the one upis writes; an unknown code gives 0 and stops
		// validation.
		komtid = komtid(komt);
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		if (aKontrola == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		return true;
	}

	protected int komtid(int aSifra) {
		// Code 0 returns 0 without a lookup.
		if (aSifra == 0) {
			return 0;
		}
		// The company condition is added only when clients are kept per company, which matches the
		// key RegistarKomitent uses.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", aSifra);
		CursorTableModel rs = findCol("komt", "ID");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	@Override
	public boolean citanje() {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		params.add(sifra);
		// COALESCE gives 0 when the card's client no longer exists, so naEkran leaves the client
		// field empty.
		CursorTableModel rs = com.pellevex.basetools.db.DataCollector.vratiKursorZa(
				"select KA.*, COALESCE(K.SIFRA,0) as KOMT from karton as KA left outer join komt as K on KA.KOMTID = K.ID"
						+ " where KA.SIFRAP=? and KA.SIFRA=?", params);
		slogPronadjen = !rs.isEmpty();
		// On a miss, every value is reset so naEkran starts a blank card.
		komt = slogPronadjen ? rs.getIntAtCol("KOMT") : 0;
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		// komtid comes from the last validation, not from saEkrana.
		dodajUpis("KOMTID", komtid);
		dodajUpis("DATUM", datum);
		dodajUpis("OPIS", opis);
		return insertTab("karton");
	}

	@Override
	public boolean brisanje() {
		// Same key as the save: company plus card number.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifra);
		return deleteTab("karton");
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// After the number is set, the listener on txtKomt is run at once.
		SviPodaciZaSifruListener.odreagujZa(txtKomt);
	}
}
