/*
 * Edits the per-user mail settings of the current company, with the key company plus SIFKOR.
 * onShow lists the company's rows ordered by user; choosing one puts its user code into txtSifkor.
 * citanje reads the row for the key into the fields, naEkran shows them, saEkrana copies the
 * screen back, and upis hands the key and all values to insertTab. Delete first reads the stored
 * row and asks for confirmation; after a save or delete the list is reloaded and the fields
 * emptied.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Mail settings of the company (table mailservis), which the mail sending reads: the SMTP server
 * HOST and PORT, TLS and AUTH (D/N), the server's user and password, and the message text. A row
 * is kept per user (SIFKOR); the row with user 0 serves every user that has none.
 */
public class MailPostavke extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * 0 is the shared row; together with the company code this is the row's key.
	 */
	private int sifkor = 0;
	private String host = "";
	private String port = "";
	/**
	 * TLS and AUTH hold "D" or "N", and "N" is also what an empty form shows.
	 */
	private String tls = "N";
	private String auth = "N";
	private String korisnik = "";
	/**
	 * Kept exactly as typed, without trimming, both when read from the screen and from the table.
	 */
	private String sifra = "";
	private String poruka = "";

	private JTextField txtSifkor, txtHost, txtPort, txtTls, txtAuth, txtKorisnik, txtSifra, txtPoruka;
	private DBTableModel mdlSpisak;

	public MailPostavke(Application aApp) {
		super(aApp);
		setTitle("Mail postavke");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifkor, true);
	}

	@Override
	protected void initComponents() {
		txtSifkor = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifkor.setDocument(new NumberDocument(6));
		// Starting at 0 makes the first lookup the shared row.
		txtSifkor.setText("0");

		txtHost = SwingUtil.createSelectAllTextField(300, true);
		txtHost.setDocument(new StringDocument(100));
		// txtHost carries the listener that onItemSelect triggers through odreagujZa.
		txtHost.addFocusListener(new ProveraUnosaListener(this));
		txtHost.addFocusListener(new SviPodaciZaSifruListener(this));

		txtPort = SwingUtil.createSelectAllTextField(60, true);
		txtPort.setDocument(new NumberDocument(5));
		txtPort.addFocusListener(new ProveraUnosaListener(this));

		txtTls = SwingUtil.createSelectAllTextField(30, true);
		txtTls.setDocument(new DaNeDocument());
		txtAuth = SwingUtil.createSelectAllTextField(30, true);
		txtAuth.setDocument(new DaNeDocument());

		txtKorisnik = SwingUtil.createSelectAllTextField(300, true);
		txtKorisnik.setDocument(new StringDocument(100));
		// A JPasswordField masks what is typed; it takes the user name field's size so the two
		// rows line up.
		txtSifra = new JPasswordField();
		txtSifra.setPreferredSize(txtKorisnik.getPreferredSize());
		txtSifra.setDocument(new StringDocument(100));

		txtPoruka = SwingUtil.createSelectAllTextField(500, true);
		// From the message field, focus goes on to the first button.
		txtPoruka.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		dodajRed(glavniOkvir, "Korisnik (0 svi):", txtSifkor);
		dodajRed(glavniOkvir, "SMTP server:", txtHost);
		dodajRed(glavniOkvir, "Port:", txtPort);
		dodajRed(glavniOkvir, "TLS (D/N):", txtTls);
		dodajRed(glavniOkvir, "Prijava (D/N):", txtAuth);
		dodajRed(glavniOkvir, "Korisničko ime:", txtKorisnik);
		dodajRed(glavniOkvir, "Lozinka:", txtSifra);
		dodajRed(glavniOkvir, "Poruka:", txtPoruka);
		aContainer.add(glavniOkvir);
	}

	private void dodajRed(JPanel aOkvir, String aNatpis, JTextField aPolje) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(aNatpis, 120));
		row.add(aPolje);
		aOkvir.add(row);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery("select SIFKOR as 'Korisnik', HOST as 'Server', PORT as 'Port', TLS as 'TLS',"
				+ " AUTH as 'Prijava', KORISNIK as 'Korisnicko ime' from mailservis where SIFRAP = ? order by SIFKOR", params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// Until onShow has set the query the model has no columns, so the columns are not set up
		// yet.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Korisnik", 50, 70, 100);
		SwingUtil.setColumn(tblSpisak, "Server", 150, 250, 600);
		SwingUtil.setColumn(tblSpisak, "Port", 40, 60, 100);
		SwingUtil.setColumn(tblSpisak, "TLS", 30, 40, 60);
		SwingUtil.setColumn(tblSpisak, "Prijava", 30, 50, 60);
		// The SQL alias has no diacritic; this overload gives the header shown to the user.
		SwingUtil.setColumn(tblSpisak, "Korisnicko ime", "Korisničko ime", 150, 250, 600);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifkor = NumberUtil.strToIntDef(txtSifkor.getText().trim(), 0);
		host = txtHost.getText().trim();
		port = txtPort.getText().trim();
		// Anything but exactly "D" is stored as "N", e.g. an empty field gives "N".
		tls = txtTls.getText().trim().equals("D") ? "D" : "N";
		auth = txtAuth.getText().trim().equals("D") ? "D" : "N";
		korisnik = txtKorisnik.getText().trim();
		// Not trimmed, so leading or trailing spaces in the password are kept.
		sifra = txtSifra.getText();
		poruka = txtPoruka.getText().trim();
	}

	@Override
	public void naEkran() {
		txtHost.setText(slogPronadjen ? host : "");
		txtPort.setText(slogPronadjen ? port : "");
		txtTls.setText(slogPronadjen ? tls : "N");
		txtAuth.setText(slogPronadjen ? auth : "N");
		txtKorisnik.setText(slogPronadjen ? korisnik : "");
		txtSifra.setText(slogPronadjen ? sifra : "");
		txtPoruka.setText(slogPronadjen ? poruka : "");
	}

	/** Server and port are required. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Each check stops at the field being left, so a field is only demanded once focus has
		// passed it in order; any other control, such as the save button, runs both checks.
		if (aKontrola == txtSifkor) {
			return true;
		}
		saEkrana();
		if (aKontrola == txtHost) {
			return true;
		}
		if (host.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite SMTP server.");
			SwingUtil.setFocusTo(txtHost, true);
			return false;
		}
		if (aKontrola == txtPort) {
			return true;
		}
		if (port.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite port SMTP servera.");
			SwingUtil.setFocusTo(txtPort, true);
			return false;
		}
		return true;
	}

	/**
	 * Shared by citanje, upis and brisanje, so all three address the same row.
	 */
	private void dodajKljuc() {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFKOR", sifkor);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajKljuc();
		CursorTableModel rs = readTab("mailservis");
		slogPronadjen = !rs.isEmpty();
		host = slogPronadjen ? rs.getStringAtCol("HOST").trim() : "";
		port = slogPronadjen ? rs.getStringAtCol("PORT").trim() : "";
		// Stored TLS and AUTH values are shown as they are; only saEkrana reduces them to D or N.
		tls = slogPronadjen ? rs.getStringAtCol("TLS").trim() : "N";
		auth = slogPronadjen ? rs.getStringAtCol("AUTH").trim() : "N";
		korisnik = slogPronadjen ? rs.getStringAtCol("KORISNIK").trim() : "";
		sifra = slogPronadjen ? rs.getStringAtCol("SIFRA") : "";
		// Only PORUKA is checked for null; a null message shows as empty.
		poruka = slogPronadjen && rs.getStringAtCol("PORUKA") != null ? rs.getStringAtCol("PORUKA") : "";
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajKljuc();
		dodajUpis("HOST", host);
		dodajUpis("PORT", port);
		dodajUpis("TLS", tls);
		dodajUpis("AUTH", auth);
		dodajUpis("KORISNIK", korisnik);
		dodajUpis("SIFRA", sifra);
		dodajUpis("PORUKA", poruka);
		// insertTab receives the key conditions from dodajKljuc together with the values.
		return insertTab("mailservis");
	}

	@Override
	public boolean brisanje() {
		dodajKljuc();
		return deleteTab("mailservis");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading the stored row first means nothing is deleted, and no question is asked, when
		// there is no row for this user.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Mail postavke korisnika " + sifkor)) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing the flag first makes naEkran empty the fields; txtSifkor keeps its code.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifkor, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the user code, the first column of the list query.
		txtSifkor.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtHost, true);
		} else {
			// Outside edit mode the listener attached to txtHost is run for it, instead of moving
			// focus there.
			SviPodaciZaSifruListener.odreagujZa(txtHost);
		}
	}
}
