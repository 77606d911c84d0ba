/*
 * Maintains contact persons in kontakt_osobe, each keyed by its own number ID and tied to a komt
 * row through KOMTID, with name, surname, phone and e-mail. citanje loads a row by ID, and gets
 * the client code through a join for naEkran to show. unosIspravanDo checks the fields in screen
 * order and, on the way, turns the typed client code into komtid. upis then writes that komtid, so
 * it relies on a validation that got past the client check, or on citanje. The list and the report
 * share the tail in SQL.
 */
package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Register of the clients' contact persons (kontakt_osobe, by ID): client, name, surname, phone
 * and e-mail (the mail screens offer these addresses).
 */
public class RegistarKontaktOsoba extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	public static final String REPORT = "RegistarKontaktOsoba";
	/**
	 * Its placeholder takes the company code. KO.KOMTID = 0 also keeps contacts without a client,
	 * whose joined K columns are null, so they are listed alongside the company's contacts.
	 */
	private static final String SQL = " FROM kontakt_osobe AS KO LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID"
			+ " WHERE K.SIFRAP = ? OR KO.KOMTID = 0 ORDER BY K.SIFRA, KO.ID";

	/**
	 * Hold the screen values from saEkrana, or the row values after citanje. komtid is set only by
	 * unosIspravanDo and citanje, never straight from the screen.
	 */
	private int id = 0;
	private int sifrak = 0;
	private int komtid = 0;
	private String ime = "", prezime = "", telefon = "", email = "";
	private JTextField txtId, txtSlobodanId, txtKomt, txtKomtNatpis, txtIme, txtPrezime, txtTelefon, txtEmail;
	private DBTableModel mdlSpisak;

	public RegistarKontaktOsoba(Application aApp) {
		super(aApp);
		setTitle("Registar kontakt osoba");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtId, true);
	}

	protected void initComponents() {
		txtId = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtId.setDocument(new NumberDocument(8));
		txtSlobodanId = SwingUtil.createReadOnlyTextField(200);
		// The number field gets the free-number listener, with txtSlobodanId beside it as its
		// display field and the frame's potvrda passed through.
		txtId.addFocusListener(new PrviSlobodanBrojListener(txtId, txtSlobodanId, "KONTAKT_OSOBE", "ID", potvrda));
		txtKomt = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomt.setDocument(new NumberDocument(8));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomt.addFocusListener(new SviPodaciZaSifruListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(250);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		txtIme = SwingUtil.createSelectAllTextField(200, true);
		txtIme.setDocument(new StringDocument(50));
		txtIme.addFocusListener(new ProveraUnosaListener(this));
		txtPrezime = SwingUtil.createSelectAllTextField(200, true);
		txtPrezime.setDocument(new StringDocument(50));
		txtTelefon = SwingUtil.createSelectAllTextField(200, true);
		txtTelefon.setDocument(new StringDocument(50));
		txtEmail = SwingUtil.createSelectAllTextField(250, true);
		txtEmail.setDocument(new StringDocument(100));
		txtEmail.addFocusListener(new ProveraUnosaListener(this));
		// Tab from e-mail, the last field, goes to the first button of pnlButtons.
		txtEmail.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Broj:", 90));
		row.add(txtId);
		row.add(txtSlobodanId);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 90));
		row.add(txtKomt);
		row.add(txtKomtNatpis);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime:", 90));
		row.add(txtIme);
		row.add(SwingUtil.createJLabel("Prezime:", 60));
		row.add(txtPrezime);
		glavniOkvir.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 90));
		row.add(txtTelefon);
		row.add(SwingUtil.createJLabel("E-mail:", 60));
		row.add(txtEmail);
		glavniOkvir.add(row);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		mdlSpisak.setQuery("SELECT KO.ID AS 'Broj', K.SIFRA AS 'Sifra', K.NAZIV AS 'Komitent', KO.KO_IME AS 'Ime',"
				+ " KO.KO_PREZIME AS 'Prezime', KO.KO_TELEFON AS 'Telefon', KO.KO_EMAIL AS 'Email'" + SQL, params);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The model has no columns before onShow sets the query, so sizing is skipped.
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Broj", 40, 60, 80);
		SwingUtil.setColumn(tblSpisak, "Komitent", 100, 200, 400);
		SwingUtil.setColumn(tblSpisak, "Email", 100, 180, 300);
		super.configureTable();
	}

	public void saEkrana() {
		// An empty or non-numeric number or client code becomes 0.
		id = NumberUtil.strToIntDef(txtId.getText().trim(), 0);
		sifrak = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		ime = txtIme.getText().trim();
		prezime = txtPrezime.getText().trim();
		telefon = txtTelefon.getText().trim();
		email = txtEmail.getText().trim();
	}

	public void naEkran() {
		// txtId is left as typed. The other fields are filled only for a found record, and
		// odreagujZa on txtKomt brings the client name label in line with the code just set.
		txtKomt.setText(slogPronadjen ? sifrak + "" : "");
		NazivPoKljucuListener.odreagujZa(txtKomt);
		txtIme.setText(slogPronadjen ? ime : "");
		txtPrezime.setText(slogPronadjen ? prezime : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		txtEmail.setText(slogPronadjen ? email : "");
	}

	/** Number, an existing client and a name; an e-mail, when given, has an @. */
	public boolean unosIspravanDo(Component aKontrola) {
		// Validation stops at the control being left. Leaving txtId checks nothing, and txtKomt
		// checks only the number. txtIme adds the client check and txtEmail adds the name check.
		// Any other control runs every check, including the e-mail.
		if (aKontrola == txtId) {
			return true;
		}
		saEkrana();
		if (id == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj kontakt osobe.");
			SwingUtil.setFocusTo(txtId, true);
			return false;
		}
		if (aKontrola == txtKomt) {
			return true;
		}
		// With Opcije.komtpred the client must belong to the company in use; otherwise the code
		// alone is looked up.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs = findCol("komt", "ID");
		// The found ID is kept in komtid for upis. An empty code (0) or an unknown code gives 0,
		// which is refused.
		komtid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		if (komtid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite postojećeg komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		if (aKontrola == txtIme) {
			return true;
		}
		if (ime.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ime kontakt osobe.");
			SwingUtil.setFocusTo(txtIme, true);
			return false;
		}
		if (aKontrola == txtEmail) {
			return true;
		}
		// Only a missing @ is refused. An empty address passes, "a@b" passes, and "ab" does not.
		if (email.length() > 0 && !email.contains("@")) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna e-mail adresa.");
			SwingUtil.setFocusTo(txtEmail, true);
			return false;
		}
		return true;
	}

	public boolean citanje() {
		saEkrana();
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(id);
		// The join supplies the client code SIFRAK for the screen, while KOMTID is kept for
		// writing back.
		CursorTableModel rs = DataCollector.vratiKursorZa("SELECT KO.*, K.SIFRA AS SIFRAK FROM kontakt_osobe AS KO"
				+ " LEFT OUTER JOIN komt AS K ON KO.KOMTID = K.ID WHERE KO.ID = ?", params);
		// Without a row every field is reset, so naEkran clears the screen.
		slogPronadjen = !rs.isEmpty();
		sifrak = slogPronadjen ? rs.getIntAtCol("SIFRAK") : 0;
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		ime = slogPronadjen ? rs.getStringAtCol("KO_IME") : "";
		prezime = slogPronadjen ? rs.getStringAtCol("KO_PREZIME") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("KO_TELEFON") : "";
		email = slogPronadjen ? rs.getStringAtCol("KO_EMAIL") : "";
		return slogPronadjen;
	}

	public boolean upis() {
		// ID is the key condition, and the other columns are the values handed to insertTab.
		// komtid comes from the last unosIspravanDo or citanje.
		dodajUslov("ID", id);
		dodajUpis("KOMTID", komtid);
		dodajUpis("KO_IME", ime);
		dodajUpis("KO_PREZIME", prezime);
		dodajUpis("KO_TELEFON", telefon);
		dodajUpis("KO_EMAIL", email);
		return insertTab("kontakt_osobe");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// citanje reloads the row, so the question names the stored person, and a number with no
		// row stops here.
		if (!citanje()) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Kontakt osoba \"" + ime + " " + prezime + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	public boolean brisanje() {
		// id is the number read by citanje in deletePressed.
		dodajUslov("ID", id);
		return deleteTab("kontakt_osobe");
	}

	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(Procedure.sifra_preduzeca);
		// Same rows as the list, under raw column names for the report.
		CursorTableModel podaci = DataCollector.vratiKursorZa("SELECT K.SIFRA, K.NAZIV, KO.KO_IME, KO.KO_PREZIME,"
				+ " KO.KO_TELEFON, KO.KO_EMAIL" + SQL, params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// The report runs only when the print dialog returns true.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public void posleUspeleAkcije() {
		// Reload the list and forget the record, so naEkran clears the fields; focus goes back to
		// the number for the next entry.
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtId, true);
	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the contact number KO.ID. In edit mode focus then moves to the first name,
		// past the client.
		txtId.setText(String.valueOf(mdlSpisak.getValueAt(aRow, 0)));
		if (citanje()) {
			naEkran();
		}
		if (aEditMode) {
			SwingUtil.setFocusTo(txtIme, true);
		}
	}
}
