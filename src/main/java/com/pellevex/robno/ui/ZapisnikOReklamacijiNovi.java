/*
 * Swing entry form that records, reads, deletes and prints customer complaint records in the
 * zapisnikrek table. A record is keyed by warehouse row ID, document number and, when
 * Opcije.viseGodina is on, the company year. The user types codes for the warehouse, client,
 * article and complaint reasons. unosIspravanDo checks the form step by step and turns those codes
 * into row IDs. citanje maps stored IDs back to codes, and upis and brisanje reuse the IDs. The
 * TRIGEMA option decides whether a day count or a serial number and completeness text are shown,
 * stored and printed.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ZapisnikOReklamacijiNovi extends RegistarFrameBezMreze {

	private static final long serialVersionUID = 1L;

	/**
	 * Built once when the class loads, so later changes to TRIGEMA or viseGodina do not change it.
	 * Its placeholders are SKLAID, DOK and then GODINA only in multi-year mode, the same order
	 * printPressed fills them. With TRIGEMA, NAZIV is the typed name, address and phone when
	 * KOMTID is 0, and the client name otherwise. Without TRIGEMA, both are joined, with IFNULL so
	 * a missing client gives an empty part instead of a NULL result.
	 */
	public static final String SQL_REPORT = new StringBuilder(
			"SELECT Z.ZAHTJEV, S.NAZIV AS SKLADISTE, S.MJESTO AS MJESTOSKLADISTA, "
					+ "R.NAZIV AS PRIMEDBA, Z.DOK AS DOK, Z.DATZAPISNIKA AS DATUM_ZAPISNIKA,"
					+ "ZA.NAZIV AS RAZLOG_ZALBE,")
							.append(Opcija.ukljuceno(Opcija.TRIGEMA)
									? " IF(Z.KOMTID = 0, CONCAT(Z.IMEPREZIME, ';  ', Z.ADRESA, ';  ', Z.TELEFON), K.NAZIV) AS NAZIV, "
									: "CONCAT(IFNULL(K.NAZIV, ''), ';  ', Z.IMEPREZIME, ';  ', Z.ADRESA, ';  ', Z.TELEFON) AS NAZIV,")
							.append(" Z.ADRESA AS ADRESA,Z.TELEFON AS TELEFON,N.SIFRA AS SIFRA_PROIZVODA,N.NAZIV AS PROIZVOD,Z.CIJENA AS CIJENA,Z.OPIS,").append(" Z.DATUMKUPOVINE AS DATUM_KUPOVINE,Z.BROJPARAGONA AS BROJPARAGONA, Z.KOMPLETNOST AS KOMPLETNOST,R.NAZIV AS RAZLOG_REKLAMACIJE,Z.ROKRESENJA AS ROK_RESENJA,Z.BROJFISK AS BROJ_FISK,Z.SERIJSKIBROJ,Z.BRGARANCIJE AS BROJ_GARANCIJE,Z.DATUMRESENJA").append(" FROM zapisnikrek as Z")
							.append(" LEFT OUTER JOIN nomen AS N ON Z.NOMENID=N.ID ")
							.append(" LEFT OUTER JOIN zalbe AS ZA ON Z.SIFRAZALBE=ZA.SIFRA ")
							.append(" LEFT OUTER JOIN reklamacije AS R ON Z.SIFRAREKLAM=R.SIFRA ")
							.append(" LEFT OUTER JOIN skla AS S ON Z.SKLAID=S.ID ")
							.append(" LEFT OUTER JOIN komt AS K ON Z.KOMTID=K.ID").append(" WHERE Z.SKLAID=?  AND Z.DOK=?")
							.append(Opcije.viseGodina ? " AND Z.GODINA=? " : "")
							.toString();
	/**
	 * The warehouse code as typed. skladisteId on the next line is the matching skla row ID, which
	 * is what zapisnikrek stores and is looked up separately.
	 */
	private int skladisteSifra = 0;
	private int skladisteId = 0;
	private int dokument = 0;
	private int brojDana = 0;
	private String naziv = "";
	private String adresa = "";
	private String telefon = "";
	private String opis = "";
	/**
	 * The article and client come in the same pairs: the typed code plus the row ID resolved from
	 * nomen or komt, which is what upis writes.
	 */
	private int artikal = 0;
	private int artikalId = 0;
	private String seriskiBroj = "";
	private int komitent = 0;
	private int komitentId = 0;
	private Date datumRacuna = null;
	private Date datumReklamacije = null;
	private int reklamacijaKupac = 0;
	private int reklamacijaProdavac = 0;
	/**
	 * P, Z or V from the radio buttons, or empty when citanje finds no record; naEkran shows any
	 * value other than P or V as Zamjena.
	 */
	private String zahtjev = "";
	private String zahtjevOpis = "";
	/**
	 * Filled from Procedure.godina_preduzeca in the constructor and used as the GODINA key only
	 * when viseGodina is on.
	 */
	private int godina = 0;

	private JTextField txtSkladiste, txtSkladisteNatpis, txtDokument, txtBrojDana, txtNaziv, txtAdresa, txtTelefon,
			txtArtikal, txtArtikalOpis, txtSerijskiBroj, txtZahtjevOpis, txtKomitent, txtKomitentOpis, txtDatumRacuna,
			txtDatumReklamacije, txtReklamacijaKupac, txtReklamacijaKupacOpis, txtReklamacijaProdavac;
	private JTextArea txtOpis;
	private JTextField txtReklamacijaProdavacOpis;
	private JRadioButton radioPopravka, radioZamjena, radioVracanje;
	private DBTableModel mdlSpisak;

	/**
	 * The table model is set before godina is filled, and pack sizes the frame after both are
	 * done.
	 */
	public ZapisnikOReklamacijiNovi(Application aApp) {
		super(aApp);
		setTitle("Potvrda o prijemu reklamacije");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		godina = Procedure.godina_preduzeca;
		pack();
	}

	/**
	 * Each numeric code field limits input with NumberDocument(11) and gets a
	 * NazivPoKljucuListener that fills the read-only field beside it with NAZIV looked up by
	 * SIFRA. The validation code treats an empty name field as a code that was not found. The
	 * article field gets no browse key listener here; unosIspravanDo attaches one once the
	 * warehouse and year are known.
	 */
	@Override
	protected void initComponents() {
		txtSkladiste = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladiste.setDocument(new NumberDocument(11));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(199);
		txtSkladiste.addFocusListener(
				new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "skla", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));

		txtDokument = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtDokument.addFocusListener(new ProveraUnosaListener(this));
		txtDokument.setDocument(new NumberDocument(11));

		txtBrojDana = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDana.setDocument(new NumberDocument(11));

		txtNaziv = SwingUtil.createSelectAllTextField(400, true);
		txtNaziv.setDocument(new StringDocument(40));
		txtNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtNaziv.addFocusListener(new SviPodaciZaSifruListener(this));

		txtAdresa = SwingUtil.createSelectAllTextField(400, true);
		txtAdresa.setDocument(new StringDocument(60));
		txtAdresa.addFocusListener(new ProveraUnosaListener(this));

		txtTelefon = SwingUtil.createSelectAllTextField(400, true);
		txtTelefon.setDocument(new StringDocument(40));
		txtTelefon.addFocusListener(new ProveraUnosaListener(this));

		txtArtikal = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtArtikal.addFocusListener(new ProveraUnosaListener(this));
		txtArtikal.setDocument(new NumberDocument(11));
		txtArtikalOpis = SwingUtil.createReadOnlyTextField(339);
		txtArtikal.addFocusListener(new NazivPoKljucuListener(txtArtikal, txtArtikalOpis, "nomen", "SIFRA", "NAZIV"));

		txtSerijskiBroj = SwingUtil.createSelectAllTextField(100, true);
		txtSerijskiBroj.setDocument(new StringDocument(40));
		txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));

		txtZahtjevOpis = SwingUtil.createSelectAllTextField(198, true);
		txtZahtjevOpis.setDocument(new StringDocument(100));
		txtZahtjevOpis.addFocusListener(new ProveraUnosaListener(this));

		txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtKomitent.addFocusListener(new ProveraUnosaListener(this));
		txtKomitent.setDocument(new NumberDocument(11));
		txtKomitentOpis = SwingUtil.createReadOnlyTextField(339);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentOpis, "komt", "SIFRA", "NAZIV"));
		txtKomitent.addKeyListener(KeyListeners.browseKomt(txtKomitent, application, potvrda));

		txtDatumRacuna = SwingUtil.createSelectAllTextField(100, true);
		txtDatumRacuna.setDocument(new DateDocument());
		txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));

		txtDatumReklamacije = SwingUtil.createSelectAllTextField(100, true);
		txtDatumReklamacije.setDocument(new DateDocument());
		txtDatumReklamacije.addFocusListener(new ProveraUnosaListener(this));

		txtReklamacijaKupac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtReklamacijaKupac.addFocusListener(new ProveraUnosaListener(this));
		txtReklamacijaKupac.setDocument(new NumberDocument(11));
		txtReklamacijaKupacOpis = SwingUtil.createReadOnlyTextField(500);
		txtReklamacijaKupac.addFocusListener(
				new NazivPoKljucuListener(txtReklamacijaKupac, txtReklamacijaKupacOpis, "zalbe", "SIFRA", "NAZIV"));
		txtReklamacijaKupac.addKeyListener(
				KeyListeners.browseZalba(txtReklamacijaKupac, application, UnosFrame.potvrda));

		txtReklamacijaProdavac = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
		txtReklamacijaProdavac.addFocusListener(new ProveraUnosaListener(this));
		txtReklamacijaProdavac.setDocument(new NumberDocument(11));
		txtReklamacijaProdavacOpis = SwingUtil.createReadOnlyTextField(500);
		txtReklamacijaProdavac.addFocusListener(new NazivPoKljucuListener(txtReklamacijaProdavac,
				txtReklamacijaProdavacOpis, "reklamacije", "SIFRA", "NAZIV"));
		txtReklamacijaProdavac
				.addKeyListener(KeyListeners.browseReklamacija(txtReklamacijaProdavac, application));

		txtOpis = SwingUtil.createTextArea();
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		// Zamjena starts selected, which matches what naEkran selects when no request type is
		// stored.
		radioPopravka = SwingUtil.createJRadioButton("Popravka", false);
		radioZamjena = SwingUtil.createJRadioButton("Zamena", true);
		radioVracanje = SwingUtil.createJRadioButton("Vraćanje", false);
	}

	/**
	 * Copies the screen into the fields. An empty or non-numeric code becomes 0, which the
	 * validation treats as not entered. Row IDs are not touched here; they are resolved in
	 * unosIspravanDo and citanje.
	 */
	@Override
	public void saEkrana() {
		skladisteSifra = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);
		dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
		brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
		seriskiBroj = txtSerijskiBroj.getText().trim();
		naziv = txtNaziv.getText().trim();
		adresa = txtAdresa.getText().trim();
		telefon = txtTelefon.getText().trim();
		artikal = NumberUtil.strToIntDef(txtArtikal.getText().trim(), 0);
		komitent = NumberUtil.strToIntDef(txtKomitent.getText().trim(), 0);
		// The date fields are checked for null later in unosIspravanDo, so a null result is
		// treated as a missing date.
		datumRacuna = Util.strToDate(txtDatumRacuna.getText().trim());
		datumReklamacije = Util.strToDate(txtDatumReklamacije.getText().trim());
		reklamacijaKupac = NumberUtil.strToIntDef(txtReklamacijaKupac.getText().trim(), 0);
		reklamacijaProdavac = NumberUtil.strToIntDef(txtReklamacijaProdavac.getText().trim(), 0);
		zahtjevOpis = txtZahtjevOpis.getText().trim();
		opis = txtOpis.getText().trim();

		// If no button is selected, zahtjev keeps its previous value.
		if (radioPopravka.isSelected()) {
			zahtjev = "P";
		} else if (radioZamjena.isSelected()) {
			zahtjev = "Z";
		} else if (radioVracanje.isSelected()) {
			zahtjev = "V";
		}
	}

	/**
	 * When no record was found, the document number field is left as it is, so a typed number or a
	 * proposed free number stays. The other fields are cleared and both dates default to today.
	 * The warehouse field is never changed here.
	 */
	@Override
	public void naEkran() {
		if (slogPronadjen)
			txtDokument.setText(String.valueOf(dokument));
		txtBrojDana.setText(slogPronadjen ? brojDana + "" : "");
		txtSerijskiBroj.setText(slogPronadjen ? seriskiBroj : "");
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtAdresa.setText(slogPronadjen ? adresa : "");
		txtTelefon.setText(slogPronadjen ? telefon : "");
		txtArtikal.setText(slogPronadjen ? artikal + "" : "");
		txtKomitent.setText(slogPronadjen ? komitent + "" : "");
		txtReklamacijaKupac.setText(slogPronadjen ? reklamacijaKupac + "" : "");
		txtReklamacijaProdavac.setText(slogPronadjen ? reklamacijaProdavac + "" : "");
		txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(datumRacuna) : Util.formatDate(new Date()));
		txtDatumReklamacije.setText(slogPronadjen ? Util.formatDate(datumReklamacije) : Util.formatDate(new Date()));
		txtZahtjevOpis.setText(slogPronadjen ? zahtjevOpis + "" : "");
		txtOpis.setText(slogPronadjen ? opis + "" : "");

		// Refreshes the read-only name fields for the new codes, because setText alone does not
		// fire the focus listeners that normally fill them.
		NazivPoKljucuListener.odreagujZa(txtArtikal);
		NazivPoKljucuListener.odreagujZa(txtKomitent);
		NazivPoKljucuListener.odreagujZa(txtReklamacijaKupac);
		NazivPoKljucuListener.odreagujZa(txtReklamacijaProdavac);

		if (zahtjev.equalsIgnoreCase("P"))
			radioPopravka.setSelected(true);
		else if (zahtjev.equalsIgnoreCase("V"))
			radioVracanje.setSelected(true);
		else
			radioZamjena.setSelected(true);

	}

	/**
	 * Checks fields in form order and returns true as soon as it reaches aControl, so only the
	 * fields before the focused control are checked. Some stops also resolve IDs: the warehouse ID
	 * on txtDokument, the client ID on txtArtikal and the article ID on txtDatumRacuna. Those IDs
	 * therefore depend on focus having passed those controls. Example: warehouse code 5, tab into
	 * txtDokument. The name field is filled, skla is read with SIFRAP and SIFRA 5 to get the ID,
	 * and the first free DOK for that ID is proposed.
	 */
	@Override
	public boolean unosIspravanDo(Component aControl) {
		if (aControl == txtSkladiste)
			return true;
		saEkrana();
		if (skladisteSifra == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Skladište je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		// A non-zero code with an empty name means the lookup found no warehouse with that code.
		if (txtSkladisteNatpis.getText().length() == 0 && skladisteSifra != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravno skladište.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		// The conditions added here narrow the readTab call that follows. The same pattern of
		// adding conditions before a table call is used throughout the class.
		if (aControl == txtDokument) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", skladisteSifra);
			CursorTableModel rs = readTab("skla");
			skladisteId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			ArrayList<Object> paramsRbr = new ArrayList<>();
			paramsRbr.add(skladisteId);
			if (Opcije.viseGodina)
				paramsRbr.add(godina);
			// The where clause carries one placeholder for SKLAID and a second for GODINA only in
			// multi-year mode, which matches how paramsRbr is filled.
			PrviSlobodanBrojListener.pronadji(txtDokument, "zapisnikrek", "DOK",
					new StringBuilder(" where SKLAID=? ").append(" ").append(Opcije.viseGodina ? " AND GODINA=? " : " ")
							.toString(),
					paramsRbr, "ZAPISNIK");
			return true;
		}
		if (dokument == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Broj dokumenta je neophodan.");
			SwingUtil.setFocusTo(txtDokument, true);
			return false;
		}
		// A complaint number already used as BRZAPISNIKA in radninalog for this warehouse (and
		// year) is rejected, and the message names the work order's DOK.
		if (dokument != 0) {
			if (Opcije.viseGodina)
				dodajUslov("GODINA", godina);

			dodajUslov("SKLAID", skladisteId);
			dodajUslov("BRZAPISNIKA", dokument);
			CursorTableModel rs = UnosFrame.readTab("radninalog");
			if (!rs.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this,
						"Broj zapisnika je proknjizen u radni nalog pod brojem dokumenta: " + rs.getIntAtCol("DOK"));
				SwingUtil.setFocusTo(txtDokument, true);
				return false;
			}

		}
		if (aControl == txtNaziv)
			return true;
		if ((naziv.length() != 0) && (txtNaziv.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravn naziv.");
			SwingUtil.setFocusTo(txtNaziv, true);
			return false;
		}
		if (aControl == txtAdresa)
			return true;
		if ((adresa.length() != 0) && (txtAdresa.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu adresu.");
			SwingUtil.setFocusTo(txtAdresa, true);
			return false;
		}
		if (aControl == txtTelefon)
			return true;
		if ((telefon.length() != 0) && (txtTelefon.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravn telefon.");
			SwingUtil.setFocusTo(txtTelefon, true);
			return false;
		}
		if (aControl == txtKomitent)
			return true;
		// Rejects a client code that did not resolve to a name. It also rejects having neither a
		// customer name nor a client code, so at least one of the two is required.
		if ((txtKomitentOpis.getText().length() == 0 && komitent != 0) || naziv.length() == 0 && komitent == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnog komitenta.");
			SwingUtil.setFocusTo(txtKomitent, true);
			return false;
		}
		// The client ID is resolved here, and the article browse is then attached with the
		// warehouse ID and year so it can use them.
		if (aControl == txtArtikal) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", komitent);
			CursorTableModel rs = readTab("komt");
			komitentId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

			KeyListeners.poveziBrowseArtikal(txtArtikal, application, skladisteId, godina, potvrda);
			return true;
		}
		if (artikal == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Artikal je neophodno unijeti.");
			SwingUtil.setFocusTo(txtArtikal, true);
			return false;
		}
		if (txtArtikalOpis.getText().length() == 0 && artikal != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan artikal.");
			SwingUtil.setFocusTo(txtArtikal, true);
			return false;
		}
		// The article ID is resolved only when focus reaches the invoice date, after the article
		// code has passed the checks above.
		if (aControl == txtDatumRacuna) {

			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", artikal);
			CursorTableModel rs = readTab("nomen");
			artikalId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			return true;
		}
		if (datumRacuna == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum računa");
			SwingUtil.setFocusTo(txtDatumRacuna, true);
			return false;
		}
		if (aControl == txtDatumReklamacije) {
			return true;
		}
		if (datumReklamacije == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite datum reklamacije");
			SwingUtil.setFocusTo(txtDatumReklamacije, true);
			return false;
		}
		// Same-day dates pass, because after() is strict; only a complaint date earlier than the
		// invoice date is refused.
		if (datumRacuna.after(datumReklamacije)) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum reklamacije ne može biti manj od datuma računa.");
			SwingUtil.setFocusTo(txtDatumReklamacije, true);
			return false;
		}
		// The day count field is a stopping point only under TRIGEMA, where it is laid out;
		// otherwise the check goes on to the following controls.
		if (aControl == txtBrojDana && Opcija.ukljuceno(Opcija.TRIGEMA)) {
			return true;
		}
		// A zero day count is shown as 1. The brojDana field itself changes only on the next
		// saEkrana.
		if (brojDana == 0) {
			txtBrojDana.setText("1");
		}
		// The serial number and description are optional, so they only mark stopping points.
		if (aControl == txtSerijskiBroj) {
			return true;
		}
		if (aControl == txtZahtjevOpis) {
			return true;
		}
		if (aControl == txtReklamacijaKupac) {
			return true;
		}
		// The customer complaint reason and the seller remark are both required and must resolve
		// to a name in zalbe and reklamacije.
		if (reklamacijaKupac == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Opis je neophodno unijeti.");
			SwingUtil.setFocusTo(txtReklamacijaKupac, true);
			return false;
		}
		if (txtReklamacijaKupacOpis.getText().length() == 0 && reklamacijaKupac != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan opis.");
			SwingUtil.setFocusTo(txtReklamacijaKupac, true);
			return false;
		}
		if (aControl == txtReklamacijaProdavac) {
			return true;
		}
		if (reklamacijaProdavac == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Primedbu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtReklamacijaProdavac, true);
			return false;
		}
		if (txtReklamacijaProdavacOpis.getText().length() == 0 && reklamacijaProdavac != 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravanu primedbu.");
			SwingUtil.setFocusTo(txtReklamacijaProdavac, true);
			return false;
		}
		return true;
	}

	/**
	 * Reads the record again from the keys on screen before asking for confirmation, so nothing
	 * happens when it does not exist. The confirmation shows the stored customer name.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}

		boolean potvrda = SwingUtil
				.brisanjePotvrdjeno(this, new StringBuilder("Zapisnik \"").append(naziv).append("\"").toString());
		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	/**
	 * Calls saEkrana first so the document number comes from the screen, but the key uses
	 * skladisteId, which must already have been resolved. The stored IDs are then turned back into
	 * codes through skla, nomen and komt. An ID with no matching row gives code 0.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		dodajUslov("SKLAID", skladisteId);
		dodajUslov("DOK", dokument);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);

		CursorTableModel rs = UnosFrame.readTab("zapisnikrek");
		slogPronadjen = !rs.isEmpty();
		datumReklamacije = slogPronadjen ? rs.getDateAtCol("DATZAPISNIKA") : null;

		// Under TRIGEMA only the day count is loaded; otherwise only the serial number.
		// KOMPLETNOST is loaded in both cases.
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			brojDana = slogPronadjen ? rs.getIntAtCol("BROJDANA") : 0;
		} else {
			seriskiBroj = slogPronadjen ? rs.getStringAtCol("SERIJSKIBROJ") : "";
		}
		reklamacijaKupac = slogPronadjen ? rs.getIntAtCol("SIFRAZALBE") : 0;
		reklamacijaProdavac = slogPronadjen ? rs.getIntAtCol("SIFRAREKLAM") : 0;

		naziv = slogPronadjen ? rs.getStringAtCol("IMEPREZIME") : "";
		adresa = slogPronadjen ? rs.getStringAtCol("ADRESA") : "";
		telefon = slogPronadjen ? rs.getStringAtCol("TELEFON") : "";
		artikalId = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
		komitentId = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		datumRacuna = slogPronadjen ? rs.getDateAtCol("DATUMKUPOVINE") : null;
		zahtjev = slogPronadjen ? rs.getStringAtCol("ZAHTJEV") : "";
		zahtjevOpis = slogPronadjen ? rs.getStringAtCol("KOMPLETNOST") : "";
		opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

		dodajUslov("ID", skladisteId);
		rs = UnosFrame.findCol("skla", "SIFRA");
		skladisteSifra = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", artikalId);
		rs = UnosFrame.readTab("nomen");
		artikal = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		dodajUslov("ID", komitentId);
		rs = UnosFrame.readTab("komt");
		komitent = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	/**
	 * Writes the row under the same key conditions as citanje and brisanje. It stores row IDs
	 * rather than typed codes, and the option-dependent columns mirror citanje.
	 */
	@Override
	public boolean upis() {
		boolean result = false;

		dodajUslov("SKLAID", skladisteId);
		dodajUslov("DOK", dokument);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);

		dodajUpis("IMEPREZIME", naziv);
		dodajUpis("ADRESA", adresa);
		dodajUpis("TELEFON", telefon);
		dodajUpis("NOMENID", artikalId);
		dodajUpis("KOMTID", komitentId);
		dodajUpis("DATUMKUPOVINE", datumRacuna);
		dodajUpis("DATZAPISNIKA", datumReklamacije);
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			dodajUpis("BROJDANA", brojDana);
		} else {
			dodajUpis("SERIJSKIBROJ", seriskiBroj);
			dodajUpis("KOMPLETNOST", zahtjevOpis);
		}
		dodajUpis("SIFRAZALBE", reklamacijaKupac);
		dodajUpis("SIFRAREKLAM", reklamacijaProdavac);
		dodajUpis("ZAHTJEV", zahtjev);
		dodajUpis("OPIS", opis);
		result = UnosFrame.insertTab("zapisnikrek");
		return result;
	}

	/**
	 * Deletes by the same key as citanje and upis: warehouse ID, document number and, in
	 * multi-year mode, the year.
	 */
	@Override
	public boolean brisanje() {
		dodajUslov("SKLAID", skladisteId);
		dodajUslov("DOK", dokument);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);

		return deleteTab("zapisnikrek");
	}

	/**
	 * Customer block: the warehouse and document number row, then name, address, phone and client
	 * code with its name field.
	 */
	private JPanel kupac() {
		JPanel kupac = createBorderPane();

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 100));
		row.add(txtSkladiste);
		row.add(txtSkladisteNatpis);
		row.add(SwingUtil.createJLabel("Br.zapisnika:", 75));
		row.add(txtDokument);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Ime i prezime:", 100));
		row.add(txtNaziv);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Adresa:", 100));
		row.add(txtAdresa);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Telefon:", 100));
		row.add(txtTelefon);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 100));
		row.add(txtKomitent);
		row.add(txtKomitentOpis);
		content.add(row);
		kupac.add(content, BorderLayout.NORTH);

		return kupac;
	}

	/**
	 * Goods block: the article, both dates and one option-dependent row. Under TRIGEMA that row
	 * holds the day count; otherwise it holds the serial number and description, matching what
	 * upis stores.
	 */
	private JPanel roba() {
		JPanel roba = createBorderPane();

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv robe:", 100));
		row.add(txtArtikal);
		row.add(txtArtikalOpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum prodaje:", 100));
		row.add(txtDatumRacuna);
		row.add(SwingUtil.createJLabel("Datum reklamacije:", 100));
		row.add(txtDatumReklamacije);
		content.add(row);

		row = createFlowPane();
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			row.add(SwingUtil.createJLabel("Broj dana:", 100));
			row.add(txtBrojDana);
		} else {
			row.add(SwingUtil.createJLabel("Serijski broj:", 100));
			row.add(txtSerijskiBroj);
			row.add(SwingUtil.createJLabel("Opis:", 100));
			row.add(txtZahtjevOpis);
		}
		content.add(row);

		row = createFlowPane();
		if (Opcija.ukljuceno(Opcija.TRIGEMA)) {
			row.add(SwingUtil.createJLabel(
					"Zahtev potrošača (otklanjanje greške kod robe, zamena ili vraćanje novca) ", 378));
		} else {
			row.add(SwingUtil.createJLabel("Zahtev potrošača (popravka, zamena ili vraćanje novca) ", 378));
		}
		content.add(row);

		// The three request buttons are added together to one radio group pane, one row by three
		// columns.
		JPanel radioContent = UnosFrame.createGridPane(1, 1);
		row = UnosFrame.createFlowPane();
		ArrayList<JRadioButton> rBtnVrsta = new ArrayList<>();
		row.add(SwingUtil.createJLabel(" ", 100));
		rBtnVrsta.add(radioPopravka);
		rBtnVrsta.add(radioZamjena);
		rBtnVrsta.add(radioVracanje);
		row.add(SwingUtil.createRadioGroupPane(rBtnVrsta, 1, 3));
		radioContent.add(row);

		roba.add(content, BorderLayout.NORTH);
		roba.add(radioContent, BorderLayout.SOUTH);

		return roba;
	}

	/**
	 * Only the code and name fields; the panel's caption comes from the titled border in
	 * layoutComponents.
	 */
	private JPanel reklamacijaKupac() {
		JPanel reklamacijaKupac = createBorderPane();

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(txtReklamacijaKupac);
		row.add(txtReklamacijaKupacOpis);
		content.add(row);
		reklamacijaKupac.add(content, BorderLayout.NORTH);

		return reklamacijaKupac;
	}

	private JPanel reklamacijaProdavac() {
		JPanel reklamacijaProdavac = createBorderPane();

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(txtReklamacijaProdavac);
		row.add(txtReklamacijaProdavacOpis);
		content.add(row);
		reklamacijaProdavac.add(content, BorderLayout.NORTH);

		return reklamacijaProdavac;
	}

	/**
	 * Holds the note area in a scroll pane; layoutComponents adds it only when TRIGEMA is off.
	 */
	private JPanel napomena() {
		JPanel napomena = createBorderPane();

		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.areaInScrollPane(txtOpis, 550, 60), BorderLayout.SOUTH);
		content.add(row);
		napomena.add(content, BorderLayout.NORTH);

		return napomena;
	}

	/**
	 * Customer and goods go to the top, the two complaint reason panels to the center, and the
	 * note to the bottom only without TRIGEMA. Each part is wrapped in a one-cell grid so its
	 * titled border frames the whole block.
	 */
	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel panelGlavni = createBorderPane();
		JPanel panelGlavniGrid = createGridPane(0, 1);
		JPanel panelGlavniGridOpis = createGridPane(0, 1);
		JPanel panelGlavniGridNapomena = createGridPane(0, 1);

		JPanel kupac = createGridPane(1, 1);
		JPanel roba = createGridPane(1, 1);
		JPanel reklamacijaKupac = createGridPane(1, 1);
		JPanel reklamacijaProdavac = createGridPane(1, 1);
		JPanel napomena = createGridPane(1, 1);

		kupac.add(kupac());
		SwingUtil.addTitledBorder(kupac, "Naziv, adresa i kontakt telefon podnosioca reklamacije");

		roba.add(roba());
		SwingUtil.addTitledBorder(roba, "Roba");

		reklamacijaKupac.add(reklamacijaKupac());
		SwingUtil.addTitledBorder(reklamacijaKupac, "Opis reklamacije na robu");

		reklamacijaProdavac.add(reklamacijaProdavac());
		SwingUtil.addTitledBorder(reklamacijaProdavac, "Primedba prodavca u vezi sa reklamacijom");

		napomena.add(napomena());
		SwingUtil.addTitledBorder(napomena, "Napomena");

		panelGlavniGrid.add(kupac);
		panelGlavniGrid.add(roba);
		panelGlavniGridOpis.add(reklamacijaKupac);
		panelGlavniGridOpis.add(reklamacijaProdavac);
		panelGlavniGridNapomena.add(napomena);

		panelGlavni.add(panelGlavniGrid, BorderLayout.NORTH);
		panelGlavni.add(panelGlavniGridOpis, BorderLayout.CENTER);
		if (!Opcija.ukljuceno(Opcija.TRIGEMA))
			panelGlavni.add(panelGlavniGridNapomena, BorderLayout.SOUTH);

		aContainer.add(panelGlavni);
	}

	/**
	 * Clears the form through naEkran with no record found, which keeps the warehouse and document
	 * number fields, resets the dates to today and returns focus to the warehouse code.
	 */
	@Override
	public void posleUspeleAkcije() {
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSkladiste, true);
	}

	/**
	 * izbor is fixed here, so the report name is always PotvrdaReklamacije. The parameters come
	 * from the current fields, not from the screen, and follow the placeholder order of
	 * SQL_REPORT. Cancelling the print dialog prints nothing.
	 */
	@Override
	public void printPressed(Component aControl) {
		String izbor = "Potvrda reklamacije";
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("trigema", Opcija.ukljuceno(Opcija.TRIGEMA));
		ArrayList<Object> params = new ArrayList<>();
		params.add(skladisteId);
		params.add(dokument);
		if (Opcije.viseGodina)
			params.add(godina);
		String aReport = izbor.equalsIgnoreCase("Potvrda reklamacije") ? "PotvrdaReklamacije" : "OdlukaReklamacije";
		StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(aReport, SQL_REPORT, params, paramsMap, application, sd.naStampac,
					sd.stampacOpciono);
		} else {
			return;
		}
	}

	/**
	 * On close, removes the kontrola rows for this computer whose ZAPISNIK is not 0, limited to
	 * the current year in multi-year mode.
	 */
	@Override
	public void onClose() {
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("SIFKOR", Procedure.computername);
		dodajUslov("ZAPISNIK <> ", 0);
		deleteTab("kontrola");
	}
}
