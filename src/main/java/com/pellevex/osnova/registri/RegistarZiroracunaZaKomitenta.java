/*
 * Keeps, for each client, which of the company's five bank accounts are marked, as five 0/1 flags
 * in one row of pred_racun keyed by the client's komt ID. The user enters a client code, which is
 * resolved to its ID through komt; when the komtpred option is on, the lookup is limited to the
 * current company. citanje then loads the flags into racuni. Check boxes 1 to 5 mirror racuni, and
 * a client without a row shows every box checked. The list joins pred_racun with komt, so only
 * clients that already have a row appear in it.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Which of the company's five bank accounts print on a client's invoices (table pred_racun, one
 * row per client, ZIRORACUN1..5 = 1 shown). A client without a row gets all five.
 */
public class RegistarZiroracunaZaKomitenta extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	private int sifra = 0;
	private int komtid = 0;
	/**
	 * Indexed 1 to 5 to match the columns ZIRORACUN1..5; slot 0 is never used.
	 */
	private final boolean[] racuni = new boolean[6];
	private JTextField txtSifra, txtNaziv;
	private JCheckBox[] chkRacun;
	private DBTableModel mdlSpisak;

	public RegistarZiroracunaZaKomitenta(Application aApp) {
		super(aApp);
		setTitle("Žiroračuni za komitente");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSifra.addFocusListener(new ProveraUnosaListener(this));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application));
		txtNaziv = SwingUtil.createReadOnlyTextField(300);
		txtSifra.addFocusListener(new NazivPoKljucuListener(txtSifra, txtNaziv, "komt", "SIFRA", "NAZIV"));
		txtSifra.addFocusListener(new SviPodaciZaSifruListener(this));
		// Slot 0 is empty so that z[i] is the account text for box i; a null account leaves the
		// label ending after the colon.
		String[] z = { "", com.pellevex.basetools.db.Procedure.zirorac_preduzeca,
				com.pellevex.basetools.db.Procedure.zirorackm_preduzeca,
				com.pellevex.basetools.db.Procedure.ziroracdm_preduzeca,
				com.pellevex.basetools.db.Procedure.zirorac3_preduzeca,
				com.pellevex.basetools.db.Procedure.zirorac4_preduzeca };
		chkRacun = new JCheckBox[6];
		for (int i = 1; i <= 5; i++) {
			chkRacun[i] = SwingUtil.createJCheckBox("Žiroračun " + i + ": " + (z[i] == null ? "" : z[i]));
			// Boxes start checked, matching what is shown for a client without a row.
			chkRacun[i].setSelected(true);
		}
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtSifra);
		row.add(txtNaziv);
		glavniOkvir.add(row);
		for (int i = 1; i <= 5; i++) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("", 100));
			row.add(chkRacun[i]);
			glavniOkvir.add(row);
		}
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		String uslov = "";
		// With the komtpred option the list shows only the current company's clients, passed as
		// the query parameter.
		if (Opcije.komtpred) {
			params.add(Procedure.sifra_preduzeca);
			uslov = " where K.SIFRAP=?";
		}
		mdlSpisak.setQuery("select K.SIFRA as 'Sifra', K.NAZIV as 'Naziv', R.ZIRORACUN1 as 'R1', R.ZIRORACUN2 as 'R2',"
				+ " R.ZIRORACUN3 as 'R3', R.ZIRORACUN4 as 'R4', R.ZIRORACUN5 as 'R5'"
				+ " from pred_racun as R join komt as K on R.KOMTID = K.ID" + uslov + " order by K.SIFRA", params);
		configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		for (int i = 1; i <= 5; i++) {
			racuni[i] = chkRacun[i].isSelected();
		}
	}

	@Override
	public void naEkran() {
		for (int i = 1; i <= 5; i++) {
			// When no row was found every box is checked, whatever racuni holds. For example,
			// slogPronadjen false with all flags false still shows five checks.
			chkRacun[i].setSelected(!slogPronadjen || racuni[i]);
		}
	}

	/** komt.ID of client code aSifra, 0 if none. */
	private int komtid(int aSifra) {
		// With komtpred on, the company is part of the lookup condition, so a code is only matched
		// among the current company's clients.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", aSifra);
		CursorTableModel rs = findCol("komt", "ID");
		return rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}

	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		saEkrana();
		// The focus reaching the code field (as the screen opens) has nothing before it to check.
		if (aKontrola == txtSifra) {
			return true;
		}
		// Code 0 (an empty or unreadable field) skips the lookup. A code with no client also gives
		// 0, and both cases send the user back to the code field.
		komtid = sifra == 0 ? 0 : komtid(sifra);
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		saEkrana();
		// For an unknown code komtid is 0, so the read looks for KOMTID 0 and, finding nothing,
		// leaves every flag false.
		komtid = sifra == 0 ? 0 : komtid(sifra);
		dodajUslov("KOMTID", komtid);
		CursorTableModel rs = readTab("pred_racun");
		slogPronadjen = !rs.isEmpty();
		for (int i = 1; i <= 5; i++) {
			// A flag counts as set only when its column equals 1; any other value clears it.
			racuni[i] = slogPronadjen && rs.getIntAtCol("ZIRORACUN" + i) == 1;
		}
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		// komtid is the one last resolved by unosIspravanDo or citanje; each flag is stored as 1
		// or 0.
		dodajUslov("KOMTID", komtid);
		for (int i = 1; i <= 5; i++) {
			dodajUpis("ZIRORACUN" + i, racuni[i] ? 1 : 0);
		}
		return insertTab("pred_racun");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("KOMTID", komtid);
		return deleteTab("pred_racun");
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		// Code and name are cleared here as well, so the next client starts from an empty field.
		txtSifra.setText("");
		txtNaziv.setText("");
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the client code (K.SIFRA), which is what the code field expects, not the
		// komt ID.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		SviPodaciZaSifruListener.odreagujZa(txtSifra);
	}
}
