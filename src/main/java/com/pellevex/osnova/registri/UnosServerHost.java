/*
 * Edits the one row of sajt_host that belongs to the current company: host, port, database, user
 * and password. Unlike the list screens, the text fields themselves hold the state. citanje writes
 * the stored row straight into them and upis reads them straight back, each time keyed by the
 * company code. The constructor reads before pack, so the form opens filled, and after a
 * successful save or delete the row is read again.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The company's web shop database server (table sajt_host, one row per company): host, port,
 * database, user and password, which the web shop transfers and reports connect with.
 */
public class UnosServerHost extends UnosFrame {

	private static final long serialVersionUID = 1L;

	private JTextField txtHost, txtPort, txtBaza, txtUser;
	private JPasswordField txtPassword;

	public UnosServerHost(Application aApp) {
		super(aApp);
		setTitle("Server host");
		citanje();
		pack();
		SwingUtil.setFocusTo(txtHost, true);
	}

	@Override
	protected void initComponents() {
		txtHost = SwingUtil.createSelectAllTextField(250, true);
		txtHost.addFocusListener(new ProveraUnosaListener(this));
		txtPort = SwingUtil.createSelectAllTextField(70, true);
		txtPort.setDocument(new NumberDocument(5));
		txtBaza = SwingUtil.createSelectAllTextField(200, true);
		txtUser = SwingUtil.createSelectAllTextField(200, true);
		txtPassword = new JPasswordField();
		// The password field takes the user field's preferred size so the two rows line up.
		txtPassword.setPreferredSize(txtUser.getPreferredSize());
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		glavniOkvir.add(red("Host:", txtHost));
		glavniOkvir.add(red("Port:", txtPort));
		glavniOkvir.add(red("Baza:", txtBaza));
		glavniOkvir.add(red("Korisnik:", txtUser));
		glavniOkvir.add(red("Lozinka:", txtPassword));
		aContainer.add(glavniOkvir);
	}

	/**
	 * Takes a JTextField, which the password field also is, so all five rows are built the same
	 * way.
	 */
	private JPanel red(String aNatpis, JTextField aPolje) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(aNatpis, 100));
		row.add(aPolje);
		return row;
	}

	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Only the host is required. Leaving the host field itself is not checked; any later
		// control is.
		if (aKontrola == txtHost) {
			return true;
		}
		if (txtHost.getText().trim().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite host servera.");
			SwingUtil.setFocusTo(txtHost, true);
			return false;
		}
		return true;
	}

	@Override
	public boolean citanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		CursorTableModel rs = readTab("sajt_host");
		slogPronadjen = !rs.isEmpty();
		txtHost.setText(slogPronadjen ? rs.getStringAtCol("HOST") : "");
		// With no stored row the port starts at 3306 and every other field is empty.
		txtPort.setText(slogPronadjen ? rs.getStringAtCol("PORT") : "3306");
		txtBaza.setText(slogPronadjen ? rs.getStringAtCol("BAZA") : "");
		txtUser.setText(slogPronadjen ? rs.getStringAtCol("USERNAME") : "");
		txtPassword.setText(slogPronadjen ? rs.getStringAtCol("PASSWORD") : "");
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUpis("HOST", txtHost.getText().trim());
		dodajUpis("PORT", txtPort.getText().trim());
		dodajUpis("BAZA", txtBaza.getText().trim());
		dodajUpis("USERNAME", txtUser.getText().trim());
		// The password is taken from its char array without trimming, unlike the other fields.
		dodajUpis("PASSWORD", new String(txtPassword.getPassword()));
		return insertTab("sajt_host");
	}

	@Override
	public boolean brisanje() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		return deleteTab("sajt_host");
	}

	@Override
	public void posleUspeleAkcije() {
		// After a delete, re-reading empties the fields and puts the port back to its default;
		// after a save it shows the row as stored.
		citanje();
		SwingUtil.prikaziInformaciju(this, "Podaci su sačuvani.");
	}
}
