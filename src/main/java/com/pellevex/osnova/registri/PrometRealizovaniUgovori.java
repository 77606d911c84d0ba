/*
 * Maintains the company's records in realizovanugovor, keyed by company and document number. The
 * client is typed and shown as its code but stored as the komt ID: komtId converts the code on
 * upis, and citanje maps the ID back to a code. onShow loads the list for the table, and selecting
 * a row puts its number into the document field. After a save or delete, posleUspeleAkcije
 * refreshes the list and clears the inputs.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Realized documents (table realizovanugovor) of the company: the document number DOK, the
 * client (KOMTID, typed as its code), the form of document it was made from (UGOVOR, a code of
 * ugovordopis) and its two texts.
 */
public class PrometRealizovaniUgovori extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private int dok = 0;
	/**
	 * Holds the client code (komt.SIFRA) as typed, not the komt ID that is stored.
	 */
	private int komt = 0;
	/**
	 * A code of ugovordopis, stored as it is.
	 */
	private int ugovor = 0;
	private String tekst1 = "";
	private String tekst2 = "";

	private JTextField txtDok, txtKomt, txtKomtNatpis, txtUgovor, txtUgovorNatpis, txtTekst1, txtTekst2;
	private DBTableModel mdlSpisak;

	public PrometRealizovaniUgovori(Application aApp) {
		super(aApp);
		setTitle("Realizovani dokumenti");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtDok, true);
	}

	@Override
	protected void initComponents() {
		txtDok = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(8));
		// The key listener on the document field opens a browser of realized documents.
		txtDok.addKeyListener(KeyListeners.browseRealizovaniUgovor(txtDok, application, null));

		txtKomt = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(8));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(300);
		// When the client field loses focus, this listener fills txtKomtNatpis with the NAZIV of
		// the KOMT row whose SIFRA was typed.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		txtUgovor = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtUgovor.setDocument(new NumberDocument(6));
		txtUgovor.addFocusListener(new ProveraUnosaListener(this));
		txtUgovorNatpis = SwingUtil.createReadOnlyTextField(300);
		txtUgovor.addFocusListener(new NazivPoKljucuListener(txtUgovor, txtUgovorNatpis, "UGOVORDOPIS", "SIFRA", "NAZIV"));
		txtUgovor.addKeyListener(KeyListeners.browseUgovor(txtUgovor, application));

		txtTekst1 = SwingUtil.createSelectAllTextField(400, true);
		txtTekst1.setDocument(new StringDocument(200));
		txtTekst2 = SwingUtil.createSelectAllTextField(400, true);
		txtTekst2.setDocument(new StringDocument(200));
		// Tab from the second text goes straight to the first button.
		txtTekst2.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Dokument:", 100));
		row.add(txtDok);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Obrazac:", 100));
		row.add(txtUgovor);
		row.add(txtUgovorNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tekst 1:", 100));
		row.add(txtTekst1);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Tekst 2:", 100));
		row.add(txtTekst2);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Left joins keep records whose client or form no longer exists; their name columns are
		// empty.
		mdlSpisak.setQuery("select RU.DOK as 'Dokument', K.SIFRA as 'Sifra', K.NAZIV as 'Komitent', UD.NAZIV as 'Obrazac',"
				+ " RU.TEKST1 as 'Tekst1' from realizovanugovor as RU left outer join komt as K on RU.KOMTID = K.ID"
				+ " left outer join ugovordopis as UD on RU.UGOVOR = UD.SIFRA where RU.SIFRAP = ? order by RU.DOK", params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The guard skips setup until onShow has run a query and the model has columns.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Dokument", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 50, 70, 150);
		SwingUtil.setColumn(tblSpisak, "Komitent", 150, 250, 600);
		SwingUtil.setColumn(tblSpisak, "Obrazac", 150, 200, 600);
		SwingUtil.setColumn(tblSpisak, "Tekst1", "Tekst 1", 150, 250, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		dok = NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		ugovor = NumberUtil.strToIntDef(txtUgovor.getText().trim(), 0);
		tekst1 = txtTekst1.getText().trim();
		tekst2 = txtTekst2.getText().trim();
	}

	@Override
	public void naEkran() {
		// A code of 0 is shown as an empty field, not as "0".
		txtKomt.setText(slogPronadjen && komt != 0 ? komt + "" : "");
		txtUgovor.setText(slogPronadjen && ugovor != 0 ? ugovor + "" : "");
		txtTekst1.setText(slogPronadjen ? tekst1 : "");
		txtTekst2.setText(slogPronadjen ? tekst2 : "");
		// Refreshes the name captions for the codes just put on screen.
		NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtUgovor);
	}

	/** ID of the client with the code aSifra (of this company with Opcije.komtpred); 0 when none. */
	private int komtId(int aSifra) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(aSifra);
		if (Opcije.komtpred) {
			params.add(Procedure.sifra_preduzeca);
		}
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT ID FROM komt WHERE SIFRA = ?"
				+ (Opcije.komtpred ? " AND SIFRAP = ?" : "") + " LIMIT 1", params);
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	/** Document number, a known client and a known form are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Leaving the document field always passes. From the client field on, a document number is
		// required, and from the form field on, the client must exist; a full check also needs a
		// known form.
		if (aKontrola == txtDok) {
			return true;
		}
		saEkrana();
		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtDok, true);
			return false;
		}
		if (aKontrola == txtKomt) {
			return true;
		}
		if (komtId(komt) == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojećeg komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		if (aKontrola == txtUgovor) {
			return true;
		}
		// The caption is refreshed first, so an empty caption after the refresh means no form has
		// the typed code.
		NazivPoKljucuListener.odreagujZa(txtUgovor);
		if (ugovor == 0 || txtUgovorNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeći obrazac dokumenta.");
			SwingUtil.setFocusTo(txtUgovor, true);
			return false;
		}
		return true;
	}

	/**
	 * The company and DOK are the key shared by reading, writing and deleting.
	 */
	private void dodajKljuc() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("DOK", dok);
	}

	@Override
	public boolean citanje() {
		// Reads the screen first so the key uses the document number just typed.
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("realizovanugovor");
		slogPronadjen = !rs.isEmpty();
		int komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		ugovor = slogPronadjen ? rs.getIntAtCol("UGOVOR") : 0;
		tekst1 = slogPronadjen ? rs.getStringAtCol("TEKST1") : "";
		tekst2 = slogPronadjen ? rs.getStringAtCol("TEKST2") : "";
		// A stored client ID that is no longer in komt gives code 0, and the client field is then
		// left empty.
		komt = 0;
		if (komtid != 0) {
			ArrayList<Object> params = new ArrayList<Object>();
			params.add(komtid);
			CursorTableModel k = DataCollector.vratiKursorZa("SELECT SIFRA FROM komt WHERE ID = ?", params);
			komt = k.isEmpty() ? 0 : k.getIntAtCol("SIFRA");
		}
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// The code is converted to its komt ID here; validation has already refused unknown codes.
		int komtid = komtId(komt);
		dodajKljuc();
		dodajUpis("KOMTID", komtid);
		dodajUpis("UGOVOR", ugovor);
		dodajUpis("TEKST1", tekst1);
		dodajUpis("TEKST2", tekst2);
		return insertTab("realizovanugovor");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("realizovanugovor");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reloads by the typed number so that only an existing record can be confirmed and
		// deleted.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Dokument " + dok)) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran empty every field except the document number.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtDok, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list query is the document number.
		txtDok.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			// In edit mode the cursor goes to the client field; otherwise the client field's
			// SviPodaciZaSifruListener is triggered directly.
			SwingUtil.setFocusTo(txtKomt, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtKomt);
		}
	}
}
