/*
 * Maintains business partners: code, name, place, address, contact and tax numbers, and an
 * assigned putnik, with a list of all partners and a printable report. The key is the code, plus
 * the current company when Opcije.komtpred is on. dodajKljuc builds that key for read, save and
 * delete, and uslovPreduzeca builds the same filter for the list and report queries. When the form
 * is opened with a caller's partner field, the typed code is loaded on show, and a successful save
 * writes the code back to that field. Place and putnik are checked through the names their lookup
 * listeners put in the caption fields.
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
import com.pellevex.util.Nazivi;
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
 * Register of the komitenti (business partners, table komt), keyed by SIFRA, and with
 * Opcije.komtpred also by the company (SIFRAP). ID is the internal key the documents refer to.
 */
public class RegistarKomitent extends RegistarFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * One report name is used for both the print dialog and the report run.
	 */
	public static final String REPORT = "registar-komitenata";

	private int sifra = 0;
	private String naziv = "";
	private int mesto = 0;
	private String adresa = "";
	private String tel = "";
	private String email = "";
	private String zirorac = "";
	private String identbroj = "";
	private String pdvbroj = "";
	private String maticni = "";
	private int putnik = 0;

	private JTextField txtSifra, txtSlobodnaSifra, txtNaziv, txtMesto, txtMestoNatpis, txtAdresa, txtTel, txtEmail,
			txtZirorac, txtIdentbroj, txtPdvbroj, txtMaticni, txtPutnik, txtPutnikNatpis;
	/** The caller's komitent field: it gets the code of the komitent saved here. */
	private JTextField txtPozivaoc;
	/** Whether the last action was a successful save. */
	private boolean upisano = false;
	private DBTableModel mdlSpisak;

	public RegistarKomitent(Application aApp) {
		super(aApp);
		setTitle("Registar komitenata");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	/** Opens on the code typed in aTxtSifrak and hands the saved code back to it. */
	public RegistarKomitent(Application aApp, JTextField aTxtSifrak) {
		this(aApp);
		txtPozivaoc = aTxtSifrak;
		if (aTxtSifrak != null) {
			// The code is carried over so onShow can load it right away.
			txtSifra.setText(aTxtSifrak.getText().trim());
		}
	}

	/** "where SIFRAP=? " when komitenti are kept per company, else "where 1=1 ". */
	private static String uslovPreduzeca(ArrayList<Object> aParams) {
		// Appends its parameter to aParams, so it must run before any later parameters are added;
		// both callers pass an empty list. With komtpred on, the list becomes [company code] and
		// the clause " where K.SIFRAP=? ".
		if (Opcije.komtpred) {
			aParams.add(Procedure.sifra_preduzeca);
			return " where K.SIFRAP=? ";
		}
		// 1=1 keeps the clause complete, so callers can append "order by" either way; the spaces
		// around it matter because callers concatenate without their own.
		return " where 1=1 ";
	}

	@Override
	protected void initComponents() {
		txtSifra = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifra.setDocument(new NumberDocument(6));
		txtSlobodnaSifra = SwingUtil.createReadOnlyTextField(210);
		txtSifra.addFocusListener(new PrviSlobodanBrojListener(txtSifra, txtSlobodnaSifra, "KOMT", "SIFRA", potvrda));
		txtSifra.addKeyListener(KeyListeners.browseKomt(txtSifra, application, potvrda));

		txtNaziv = tekstPolje(350, 100);
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtMesto = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMesto.setDocument(new NumberDocument(6));
		txtMesto.addFocusListener(new ProveraUnosaListener(this));
		txtMestoNatpis = SwingUtil.createReadOnlyTextField(285);
		txtMesto.addFocusListener(new NazivPoKljucuListener(txtMesto, txtMestoNatpis, "MESTO", "SIFRA", "NAZIV"));
		txtMesto.addKeyListener(KeyListeners.browseMesto(txtMesto, application));

		txtAdresa = tekstPolje(350, 100);
		txtTel = tekstPolje(350, 50);
		txtEmail = tekstPolje(350, 100);
		txtZirorac = tekstPolje(350, 50);
		txtIdentbroj = tekstPolje(150, 20);
		txtPdvbroj = tekstPolje(150, 20);
		txtMaticni = tekstPolje(150, 20);

		txtPutnik = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(285);
		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));
		// Tab from putnik goes straight to the first button.
		txtPutnik.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	/**
	 * A free-text field limited to aDuzina characters and validated on leaving; aSirina is only
	 * the display width.
	 */
	private JTextField tekstPolje(int aSirina, int aDuzina) {
		JTextField txt = SwingUtil.createSelectAllTextField(aSirina, true);
		txt.setDocument(new StringDocument(aDuzina));
		txt.addFocusListener(new ProveraUnosaListener(this));
		return txt;
	}

	/**
	 * Builds one form row: a label 100 wide, then the given fields from left to right.
	 */
	private void red(JPanel aPanel, String aLabela, JTextField... aPolja) {
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel(aLabela, 100));
		for (JTextField polje : aPolja) {
			row.add(polje);
		}
		aPanel.add(row);
	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel glavniOkvir = createGridPane(0, 1);
		red(glavniOkvir, "Šifra:", txtSifra, txtSlobodnaSifra);
		red(glavniOkvir, "Naziv:", txtNaziv);
		red(glavniOkvir, Nazivi.Mjesto(false) + ":", txtMesto, txtMestoNatpis);
		red(glavniOkvir, "Adresa:", txtAdresa);
		red(glavniOkvir, "Telefon:", txtTel);
		red(glavniOkvir, "E-mail:", txtEmail);
		red(glavniOkvir, "Žiro račun:", txtZirorac);
		red(glavniOkvir, "ID broj:", txtIdentbroj);
		red(glavniOkvir, "PDV broj:", txtPdvbroj);
		red(glavniOkvir, "Matični broj:", txtMaticni);
		red(glavniOkvir, "Putnik:", txtPutnik, txtPutnikNatpis);
		aContainer.add(glavniOkvir);
	}

	@Override
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		String uslov = uslovPreduzeca(params);
		// Places are joined by code; COALESCE shows an empty place for a missing one.
		mdlSpisak.setQuery("select K.SIFRA as 'Sifra', K.NAZIV as 'Naziv', COALESCE(M.NAZIV,'') as 'Mjesto', K.ADRESA as 'Adresa'"
				+ " from komt as K left outer join mesto as M on K.MESTO = M.SIFRA" + uslov + "order by K.SIFRA", params);
		configureTable();
		// The code field is non-empty here only when a caller's code was passed, and then that
		// partner is loaded at once.
		if (txtSifra.getText().trim().length() > 0) {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}

	@Override
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		tblSpisak.setModel(mdlSpisak);
		SwingUtil.setColumn(tblSpisak, "Sifra", "Šifra", 60, 80, 200);
		SwingUtil.setColumn(tblSpisak, "Naziv", 200, 350, 900);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifra = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		naziv = txtNaziv.getText().trim();
		mesto = NumberUtil.strToIntDef(txtMesto.getText().trim(), 0);
		adresa = txtAdresa.getText().trim();
		tel = txtTel.getText().trim();
		email = txtEmail.getText().trim();
		zirorac = txtZirorac.getText().trim();
		identbroj = txtIdentbroj.getText().trim();
		pdvbroj = txtPdvbroj.getText().trim();
		maticni = txtMaticni.getText().trim();
		putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtMesto.setText(slogPronadjen ? mesto + "" : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtTel.setText(slogPronadjen ? tel : "");
		txtEmail.setText(slogPronadjen ? email : "");
		txtZirorac.setText(slogPronadjen ? zirorac : "");
		txtIdentbroj.setText(slogPronadjen ? identbroj : "");
		txtPdvbroj.setText(slogPronadjen ? pdvbroj : "");
		txtMaticni.setText(slogPronadjen ? maticni : "");
		txtPutnik.setText(slogPronadjen ? putnik + "" : "");
		// The captions are refreshed from the codes just set, which the checks in unosIspravanDo
		// rely on.
		NazivPoKljucuListener.odreagujZa(txtMesto);
		NazivPoKljucuListener.odreagujZa(txtPutnik);
	}

	/** Code and name are required; a place or putnik other than 0 must exist. */
	@Override
	public boolean unosIspravanDo(Component aKontrola) {
		// Each field passes once every field before it is valid; the code field can always be
		// left.
		if (aKontrola == txtSifra) {
			return true;
		}
		saEkrana();
		if (sifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aKontrola == txtNaziv) {
			return true;
		}
		if (naziv.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite naziv komitenta.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aKontrola == txtMesto) {
			return true;
		}
		// Place 0 means none; for any other code, an empty caption is taken to mean the place does
		// not exist.
		if (mesto != 0 && txtMestoNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nepostojeće " + Nazivi.mjesto(false) + ".");
			SwingUtil.setFocusTo(txtMesto, true);
			return false;
		}
		if (aKontrola == txtPutnik) {
			return true;
		}
		if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Nepostojeći putnik.");
			SwingUtil.setFocusTo(txtPutnik, true);
			return false;
		}
		return true;
	}

	private void dodajKljuc() {
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", sifra);
	}

	@Override
	public boolean citanje() {
		saEkrana();
		dodajKljuc();
		// readTab looks up the row by the key that dodajKljuc just added.
		CursorTableModel rs = readTab("komt");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
		mesto = slogPronadjen ? rs.getIntAtCol("MESTO") : 0;
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		tel = slogPronadjen ? rs.getStringAtCol("TEL") : "";
		email = slogPronadjen ? rs.getStringAtCol("EMAIL") : "";
		zirorac = slogPronadjen ? rs.getStringAtCol("ZIRORAC") : "";
		identbroj = slogPronadjen ? rs.getStringAtCol("IDENTBROJ") : "";
		pdvbroj = slogPronadjen ? rs.getStringAtCol("PDVBROJ") : "";
		maticni = slogPronadjen ? rs.getStringAtCol("MATICNI") : "";
		putnik = slogPronadjen ? rs.getIntAtCol("PUTNIK") : 0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		dodajKljuc();
		dodajUpis("NAZIV", naziv);
		dodajUpis("MESTO", mesto);
		dodajUpis("ADRESA", adresa);
		dodajUpis("TEL", tel);
		dodajUpis("EMAIL", email);
		dodajUpis("ZIRORAC", zirorac);
		dodajUpis("IDENTBROJ", identbroj);
		dodajUpis("PDVBROJ", pdvbroj);
		dodajUpis("MATICNI", maticni);
		dodajUpis("PUTNIK", putnik);
		// Kept so posleUspeleAkcije hands the code back only after a save.
		upisano = insertTab("komt");
		return upisano;
	}

	@Override
	public boolean brisanje() {
		// A delete clears the flag, so a deleted code is not handed back to the caller.
		upisano = false;
		dodajKljuc();
		return deleteTab("komt");
	}

	@Override
	public void deletePressed(Component aKontrola) {
		// Reading first gives the name for the confirmation text and stops on an unknown code.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!SwingUtil.brisanjePotvrdjeno(this, "Komitent \"" + naziv + "\"")) {
			return;
		}
		super.deletePressed(aKontrola);
	}

	@Override
	public void printPressed(Component aKontrola) {
		ArrayList<Object> params = new ArrayList<Object>();
		// Same company filter as the list shown in onShow.
		String uslov = uslovPreduzeca(params);
		CursorTableModel podaci = DataCollector.vratiKursorZa(
				"select K.SIFRA, K.NAZIV, COALESCE(M.NAZIV,'') as MJESTO, K.ADRESA, K.TEL, K.IDENTBROJ, K.PDVBROJ"
						+ " from komt as K left outer join mesto as M on K.MESTO = M.SIFRA" + uslov + "order by K.SIFRA",
				params);
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		StampaDialog sd = new StampaDialog(application.getMainFrame(), REPORT, getTitle(), podaci);
		// The title is set and the report run only when the dialog is confirmed; cancelling prints
		// nothing.
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(REPORT, podaci, paramsMap, application, sd.naStampac, sd.stampacOpciono);
		}
	}

	@Override
	public void posleUspeleAkcije() {
		// The caller's field receives the code only after a save.
		if (txtPozivaoc != null && upisano) {
			txtPozivaoc.setText("" + sifra);
		}
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 of the list is the code.
		txtSifra.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtNaziv, true);
		} else {
			SviPodaciZaSifruListener.odreagujZa(txtNaziv);
		}
	}
}
