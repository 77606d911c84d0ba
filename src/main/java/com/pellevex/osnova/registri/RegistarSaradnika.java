/*
 * Edits associates in table saradnici, keyed by SIFRA. Each one has a name, an address, a place
 * given as a code of mesto, and a phone. Data goes from screen to fields in saEkrana, from the
 * database in citanje, back to screen in naEkran, and out in upis. The place field is paired with
 * a caption that NazivPoKljucuListener fills from MESTO. A place code of 0 means no place; any
 * other code counts as valid only when that caption is non-empty.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Register of the associates (table saradnici) whose sales the tills record (SARADNIKID is the
 * row's ID): code, first and last name, address, place (a code of mesto) and phone.
 */
public class RegistarSaradnika extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private String ime = "";
	private String prezime = "";
	private String adresa = "";
	/**
	 * 0 means no place: naEkran shows it as an empty field, and unosIspravanDo does not look it
	 * up.
	 */
	private int mjesto = 0;
	private String telefon = "";

	private JTextField txtSifra, txtIme, txtPrezime, txtAdresa, txtMjesto, txtMjestoNatpis, txtTelefon;
	private DBTableModel mdlSpisak;

	public RegistarSaradnika(Application aApp) {
		super(aApp);
		setTitle("Registar saradnika");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		// Unlike the other registers, the code field has no free-code hint, so codes are typed or
		// picked through the key listener.
		txtSifra.addKeyListener(KeyListeners.browseSaradnici(txtSifra, application));

		txtIme = SwingUtil.createSelectAllTextField(200, true);
		txtIme.setDocument(new StringDocument(50));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		// The name field carries both validation and the whole-record lookup, so leaving it after
		// a code loads the associate's data.
		txtIme.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPrezime = SwingUtil.createSelectAllTextField(200, true);
		txtPrezime.setDocument(new StringDocument(50));
		txtPrezime.addFocusListener(new ProveraUnosaListener(this));

		txtAdresa = SwingUtil.createSelectAllTextField(300, true);
		// Address and phone have no validation listener, because neither is required.
		txtAdresa.setDocument(new StringDocument(100));

		txtMjesto = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMjesto.setDocument(new NumberDocument(6));
		txtMjesto.addFocusListener(new ProveraUnosaListener(this));
		txtMjestoNatpis = SwingUtil.createReadOnlyTextField(230);
		// The caption shows NAZIV from MESTO for the typed place code. unosIspravanDo treats an
		// empty caption as an unknown place.
		txtMjesto.addFocusListener(new NazivPoKljucuListener(txtMjesto, txtMjestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMjesto.addKeyListener(KeyListeners.browseMesto(txtMjesto, application));

		txtTelefon = SwingUtil.createSelectAllTextField(200, true);
		txtTelefon.setDocument(new StringDocument(50));
		txtTelefon.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra:", 100));
		row.add(txtSifra);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime:", 100));
		row.add(txtIme);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Prezime:", 100));
		row.add(txtPrezime);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 100));
		row.add(txtAdresa);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesto:", 100));
		row.add(txtMjesto);
		row.add(txtMjestoNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 100));
		row.add(txtTelefon);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		// With the left outer join, associates whose place code has no row in mesto are still
		// listed, with an empty place. Column 0 must stay the code for onItemSelect.
		mdlSpisak.setQuery("select S.SIFRA as 'Sifra', S.IME as 'Ime', S.PREZIME as 'Prezime', S.ADRESA as 'Adresa',"
				+ " M.NAZIV as 'Mjesto', S.TELEFON as 'Telefon' from saradnici as S"
				+ " left outer join mesto as M on S.MJESTO = M.SIFRA order by S.SIFRA");
		configureTable();
	}

	@Override
	protected void configureTable() {
		// This is skipped while the model has no columns, because setColumn finds columns by the
		// aliases in the onShow query.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Ime", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Prezime", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Adresa", 100, 200, 600);
		SwingUtil.setColumn(tblSpisak, "Mjesto", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Telefon", 80, 120, 300);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		ime = txtIme.getText().trim();
		prezime = txtPrezime.getText().trim();
		adresa = txtAdresa.getText().trim();
		// An empty or non-numeric place gives 0, which is treated as no place.
		mjesto = NumberUtil.strToIntDef(txtMjesto.getText().trim(), 0);
		telefon = txtTelefon.getText().trim();
	}

	@Override
	public void naEkran() {
		txtIme.setText(slogPronadjen ? ime : "");
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtMjesto.setText(slogPronadjen && mjesto != 0 ? mjesto + "" : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		// The place caption is refreshed for the code just shown, and is cleared when the field is
		// blank.
		NazivPoKljucuListener.odreagujZa(txtMjesto);
	}

	/** Code, first and last name are required; a place given must be a known one. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Checks follow screen order and stop at the control being left: code, then first name,
		// then last name, then place. For example, leaving txtPrezime with an empty first name
		// reports the first name and moves focus to txtIme.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtIme) {
			return true;
		}
		if (ime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ime.");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		if (aKontrola == txtPrezime) {
			return true;
		}
		if (prezime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite prezime.");
			SwingUtil.setFocusTo(txtPrezime, true);
			return false;
		}
		if (aKontrola == txtMjesto) {
			return true;
		}
		// The caption is refreshed before the test, so it matches the typed code. For example,
		// place 15 with no row in mesto leaves the caption empty and is rejected, while 0 passes.
		NazivPoKljucuListener.odreagujZa(txtMjesto);
		if (mjesto != 0 && txtMjestoNatpis.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nepostojeće mjesto.");
			SwingUtil.setFocusTo(txtMjesto, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SIFRA", sifra);
		CursorTableModel rs = readTab("saradnici");
		slogPronadjen = !rs.isEmpty();
		ime = slogPronadjen ? rs.getStringAtCol("IME") : "";
		prezime = slogPronadjen ? rs.getStringAtCol("PREZIME") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		// MJESTO is read as an int, so a missing record leaves 0, meaning no place.
		mjesto = slogPronadjen ? rs.getIntAtCol("MJESTO") : 0;
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// upis does not read the screen; it writes the fields as the last saEkrana or citanje left
		// them.
		dodajUslov("SIFRA", sifra);
		dodajUpis("IME", ime);
		dodajUpis("PREZIME", prezime);
		dodajUpis("ADRESA", adresa);
		dodajUpis("MJESTO", mjesto);
		dodajUpis("TELEFON", telefon);
		return insertTab("saradnici");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRA", sifra);
		return deleteTab("saradnici");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// The record is reread by the typed code so the confirmation shows the stored first and
		// last name. Nothing happens when none exists.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Saradnik \"" + ime + " " + prezime + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		// After requery, the cleared flag makes naEkran blank the data fields and the place
		// caption. The code stays typed.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the code in the onShow query. Outside edit mode, the lookup attached to
		// txtIme runs directly and loads the selected associate.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtIme, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtIme);
		}
	}
}
