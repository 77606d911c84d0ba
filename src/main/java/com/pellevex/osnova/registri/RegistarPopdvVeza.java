/*
 * Maps a form (OBRAZAC), a kind of document (VRPROM) and a partner ENTITET to a POPDV position in
 * table obr_popdv_veza. The three key fields are uppercased in saEkrana and passed to every read,
 * write and delete by dodajKljuc. PDV_DOD is the only stored value. The list joins obr_popdv so
 * each link shows the position's name. Validation uses the caption that NazivPoKljucuListener
 * fills next to txtPdvDod: an empty caption means the typed code is treated as unknown.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * POPDV position proposed for a new document (table obr_popdv_veza): by the form OBRAZAC (IZLAZ,
 * ULAZ, PREDRACUN, KO), the kind of document VRPROM and the partner's ENTITET, the position
 * PDV_DOD (a code of obr_popdv).
 */
public class RegistarPopdvVeza extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * obrazac, vrprom and entitet are the composite key and are held uppercased. pdvDod is held
	 * trimmed but keeps its case.
	 */
	private String obrazac = "";
	private String vrprom = "";
	private String entitet = "";
	private String pdvDod = "";

	private JTextField txtObrazac, txtVrprom, txtEntitet, txtPdvDod, txtPdvDodNatpis;
	private DBTableModel mdlSpisak;

	public RegistarPopdvVeza(Application aApp) {
		super(aApp);
		setTitle("POPDV veza");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtObrazac, true);
	}

	@Override
	protected void initComponents() {
		// The form field has no validation listener; its emptiness is checked when a later field
		// or a button is left.
		txtObrazac = SwingUtil.createSelectAllTextField(100, true);
		txtObrazac.setDocument(new StringDocument(20));

		txtVrprom = SwingUtil.createSelectAllTextField(60, true);
		txtVrprom.setDocument(new StringDocument(4));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));

		txtEntitet = SwingUtil.createSelectAllTextField(60, true);
		txtEntitet.setDocument(new StringDocument(3));
		// Leaving ENTITET, the last key field, triggers the whole-record lookup, so ENTITET must
		// be typed before the POPDV position is shown.
		txtEntitet.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPdvDod = SwingUtil.createSelectAllTextField(80, true);
		txtPdvDod.setDocument(new StringDocument(10));
		txtPdvDod.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDodNatpis = SwingUtil.createReadOnlyTextField(300);
		// The caption shows NAZIV from OBR_POPDV for the typed code, and unosIspravanDo relies on
		// it being non-empty.
		txtPdvDod.addFocusListener(new NazivPoKljucuListener(txtPdvDod, txtPdvDodNatpis, "OBR_POPDV", "SIFRA", "NAZIV"));
		txtPdvDod.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Obrazac:", 100));
		row.add(txtObrazac);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Vrsta:", 100));
		row.add(txtVrprom);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Entitet:", 100));
		row.add(txtEntitet);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("POPDV:", 100));
		row.add(txtPdvDod);
		row.add(txtPdvDodNatpis);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// With the left outer join, links whose PDV_DOD has no row in obr_popdv are still listed,
		// with an empty name. The first three columns are read by position in onItemSelect, so
		// their order must stay as written.
		mdlSpisak.setQuery("select V.OBRAZAC as 'Obrazac', V.VRPROM as 'Vrsta', V.ENTITET as 'Entitet',"
				+ " V.PDV_DOD as 'POPDV', O.NAZIV as 'Naziv' from obr_popdv_veza as V"
				+ " left outer join obr_popdv as O on V.PDV_DOD = O.SIFRA order by V.OBRAZAC, V.VRPROM, V.ENTITET");
		configureTable();
	}

	@Override
	protected void configureTable() {
		// This is skipped while the model has no columns, because setColumn looks columns up by
		// the aliases in the query.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Obrazac", 80, 100, 200);
		SwingUtil.setColumn(tblSpisak, "Vrsta", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "Entitet", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "POPDV", 60, 80, 150);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 350, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Uppercasing makes "izlaz" and "IZLAZ" the same key in reads, writes and deletes.
		obrazac = txtObrazac.getText().trim().toUpperCase();
		vrprom = txtVrprom.getText().trim().toUpperCase();
		entitet = txtEntitet.getText().trim().toUpperCase();
		pdvDod = txtPdvDod.getText().trim();
	}

	@Override
	public void naEkran() {
		txtPdvDod.setText(slogPronadjen ? pdvDod : "");
		// The caption is refreshed for the new code, so a cleared code also clears the caption.
		NazivPoKljucuListener.odreagujZa(txtPdvDod);
	}

	/** Form and kind are required, and the POPDV position must be a known one. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks follow screen order. Leaving txtObrazac checks nothing, and leaving txtVrprom
		// checks only the form. Leaving txtEntitet or txtPdvDod checks form and kind. ENTITET is
		// never required, so an empty one is a valid key part.
		if (aKontrola == txtObrazac) {
			return true;
		}
		saEkrana();
		if (obrazac.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite obrazac (IZLAZ, ULAZ, PREDRACUN, KO).");
			SwingUtil.setFocusTo(txtObrazac, true);
			return false;
		}
		if (aKontrola == txtVrprom) {
			return true;
		}
		if (vrprom.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		if (aKontrola == txtEntitet || aKontrola == txtPdvDod) {
			return true;
		}
		// The caption is refreshed first so the check reads it for the code now typed. A code with
		// no obr_popdv row leaves the caption empty and is rejected like an empty code.
		NazivPoKljucuListener.odreagujZa(txtPdvDod);
		if (pdvDod.length() == 0 || txtPdvDodNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojeću POPDV poziciju.");
			SwingUtil.setFocusTo(txtPdvDod, true);
			return false;
		}
		return true;
	}

	/**
	 * This is shared by citanje, upis and brisanje so all three use the same three-part key.
	 */
	private void dodajKljuc() {
		dodajUslov("OBRAZAC", obrazac);
		dodajUslov("VRPROM", vrprom);
		dodajUslov("ENTITET", entitet);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("obr_popdv_veza");
		slogPronadjen = !rs.isEmpty();
		// The stored code is trimmed so that naEkran and the following comparisons see it without
		// padding.
		pdvDod = slogPronadjen ? rs.getStringAtCol("PDV_DOD").trim() : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajKljuc();
		// upis does not call saEkrana; it writes pdvDod and the key as the last saEkrana or
		// citanje left them.
		dodajUpis("PDV_DOD", pdvDod);
		return insertTab("obr_popdv_veza");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("obr_popdv_veza");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The record is reread by the typed key so the delete works only on an existing link. The
		// confirmation names the key, because the link has no name of its own.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "\"" + obrazac + " " + vrprom + " " + entitet + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		// After requery, the cleared flag makes naEkran blank the position and its caption, while
		// the key fields keep their text.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtObrazac, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Columns 0 to 2 are Obrazac, Vrsta and Entitet, in the order of the onShow query. Outside
		// edit mode, the lookup attached to txtEntitet runs directly so the stored position is
		// loaded.
		txtObrazac.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		txtVrprom.setText(mdlSpisak.getValueAt(aRow, 1).toString());
		txtEntitet.setText(mdlSpisak.getValueAt(aRow, 2).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtPdvDod, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtEntitet);
		}
	}
}
