package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Entry frame for a goods-movement document whose items carry quantities per size. It has document
 * header fields, item fields, twenty parallel size, quantity and stock columns, and footer totals.
 */
public class PrometVelicine extends PrometFrame {

	private String vrstaPromjene;
	/**
	 * Set from the option at the start of initComponents. The fakturna cijena field reads it while
	 * it is being built, so it must be set before that field is created.
	 */
	private boolean opcijaProsjecnaNabavna5Decimala = false;
	private int skladisteId;
	private int komitentId;
	private int godina;
	/**
	 * Starts at 0. It is handed to the document browser by value when initComponents runs, so the
	 * browser gets the value held at that moment.
	 */
	private int prenosnoSkladisteId = 0;

	private JTextField txtSifraSkladista;
	private JTextField txtSkladisteNaziv;
	private JTextField txtSkladisteVrsta;
	private JTextField txtVrstaPromjene;
	private JTextField txtVrstaPromjeneNaziv;
	private JTextField txtDokument;
	private JTextField txtDatumKnjizenja;
	private JTextField txtDatumRacuna;
	private JTextField txtDaniZaValutu;
	private JTextField txtDatumValuta;
	private JTextField txtSifraKomitenta;
	private JTextField txtSifraKomitentaNaziv;
	private JTextField txtKomitentPDV;
	private JTextField txtPrenosnoSkladiste;
	private JTextField txtPrenosnoSkladisteNatpis;
	private JTextField txtPrenosnoSkladisteVrsta;
	private JTextField txtZalihePrs;
	private JLabel lblPrs;
	private JTextField txtRacun;
	private JTextField txtJci;
	private JTextField txtKurs;
	private JTextField txtOpis;
	private JTextField txtPdvDodatak;
	private JTextField txtPdvDodatak1;
	private JTextField txtPorezVrijednost;

	private JTextField txtSaldo1;
	private JTextField txtSaldo2;

	private JTextField txtSifraPoslovneJedinice;
	private JTextField txtNazivPoslovneJedinice;
	private JTextField txtPoslednjaCijena;
	private JTextField txtPoslednjiRabat;
	private JTextField txtVozilo;
	private JTextField txtVoziloNaziv;
	private JTextField txtVoziloReg;
	private JTextField txtAvans;
	private JTextField txtPdvDN;

	private JTextField txtRedniBrojStavke;
	private JTextField txtArtikal;
	private JTextField txtArtikalSifraRO;
	private JTextField txtArtikalNazivRO;
	private JTextField txtArtikalJMRO;
	private JTextField txtArtikalKompak;
	private JTextField txtKolicina;
	private JTextField txtFRCijena;
	private JTextField txtIznosFR;
	private JTextField txtNabavnaCijena;
	private JTextField txtIznosNabavni;
	private JTextField txtPorez;
	private JTextField txtPorez1;
	private JTextField txtIzIznosPorez;
	private JTextField txtCijenaFakturna;
	private JTextField txtIznosFakturni;
	private JTextField txtRabat;
	private JTextField txtIznosRabata;
	private JTextField txtTrosak;
	private JTextField txtTrosakPosto1;
	private JTextField txtTrosakIznos1;
	private JTextField txtTrosakPosto2;
	private JTextField txtTrosakIznos2;
	private JTextField txtMarza;
	private JTextField txtIznosMarza;
	private JTextField txtCijenaProdajna;
	private JTextField txtIznosProdajni;

	private JTextField txtZalihe;
	private JTextField txtZalihePrenosnogSkladista;
	private JTextField txtZaliheIzlaz;

	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JLabel lbnMarzaOstatak;
	private JLabel lbnMarzaOstatakProc;
	private JLabel lbnRabatOstatakProc;

	private JTextField txtAkcijskiRabat;

	private JTextField txtSaldoIznosFakturni;
	private JTextField txtSaldoIznosRabata;
	private JTextField txtSaldoIznosFakturniRabat;
	private JTextField txtSaldoIznosT;
	private JTextField txtSaldoIznosULPDV;
	private JTextField txtSaldoIznosMarze;
	private JTextField txtSaldoIznosProdajni;

	private JTextField txtVrijednost;
	private JTextField txtRabatSaldo;
	
	private JTextField txtRUC;
	private JTextField txtOsnovica;
	private JTextField txtPdv;
	private JTextField txtPlacanje;

	private JTextField txtKol1;
	private JTextField txtKol2;
	private JTextField txtKol3;
	private JTextField txtKol4;
	private JTextField txtKol5;
	private JTextField txtKol6;
	private JTextField txtKol7;
	private JTextField txtKol8;
	private JTextField txtKol9;
	private JTextField txtKol10;
	private JTextField txtKol11;
	private JTextField txtKol12;
	private JTextField txtKol13;
	private JTextField txtKol14;
	private JTextField txtKol15;
	private JTextField txtKol16;
	private JTextField txtKol17;
	private JTextField txtKol18;
	private JTextField txtKol19;
	private JTextField txtKol20;

	private JTextField txtVel1;
	private JTextField txtVel2;
	private JTextField txtVel3;
	private JTextField txtVel4;
	private JTextField txtVel5;
	private JTextField txtVel6;
	private JTextField txtVel7;
	private JTextField txtVel8;
	private JTextField txtVel9;
	private JTextField txtVel10;
	private JTextField txtVel11;

	/**
	 * Builds every field, label and button and wires their documents and listeners. Options are
	 * read first because some field formats depend on them. Many fields share one input-check
	 * listener and one focus tracker. Fields wired to neither take no part in the frame's
	 * gotFocus/lostFocus handling.
	 */
	protected void initComponents() {
		
		// Must run before txtCijenaFakturna is created. Its document takes 5 decimals when this
		// option is on and 4 when it is off.
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		// True only when the option value is exactly 1172. Any other value, including a missing
		// option read as another number, leaves it false.
		opcijaHermes = Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 1172;
		opcija_medicopharm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

		// Focus listener
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			// Passes the gaining field and the one losing focus to the frame. The opposite
			// component can be null when focus comes from outside the window.
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
			}

			// Passes the field losing focus and the one receiving it. Calculations that run on
			// leaving a field depend on this hook.
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
			}
		};

		// F10 - radni nalog
		pozoviRadniNalog = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only F10 is acted on. Every other key passes through untouched, so other key
				// listeners on the same field still see it.
				if (e.getKeyCode() == KeyEvent.VK_F10) {
					pozoviRadniNalog(e.getKeyCode());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};
		// F4 - rabat
		pozoviRabat = new KeyListener() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only F4 opens the rabat handling. Other keys are ignored here.
				if (e.getKeyCode() == KeyEvent.VK_F4) {
					pozoviRabat(e.getKeyCode());
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyTyped(KeyEvent e) {
			}
		};

		// One shared instance serves most fields. JCI and Kurs are given their own instances
		// further down.
		ProveraUnosaListener proveraUnosa = new ProveraUnosaListener(this);

		// Skladiste - glava dokumenta
		txtSifraSkladista = SwingUtil.createSelectAllTextField(40, true, 4);
		// Calling setDocument replaces the field's document, so any text set before this call is
		// gone.
		txtSifraSkladista.setDocument(new NumberDocument(3));
		txtSifraSkladista.addFocusListener(proveraUnosa);
		txtSifraSkladista.addKeyListener(KeyListeners.browseSkla(txtSifraSkladista, application));
		txtSkladisteNaziv = SwingUtil.createReadOnlyTextField(180);
		txtSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
		// Both lookups read table skla by SIFRA. This one fills the name and the next one fills
		// the warehouse type. Each lookup writes only to its own read-only field.
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSkladisteNaziv, "skla", "SIFRA", "NAZIV"));
		txtSifraSkladista.addFocusListener(new NazivPoKljucuListener(txtSifraSkladista, txtSkladisteVrsta, "skla", "SIFRA", "VRSTA_SKLADISTA"));

		// Vrsta dokumenta - glava dokumenta
		txtVrstaPromjene = SwingUtil.createSelectAllTextField(30, true, 4);
		// Installs a fresh, empty document. Anything read from this field during initComponents
		// therefore comes from this new document.
		txtVrstaPromjene.setDocument(new StringDocument(2));
		txtVrstaPromjene.addKeyListener(KeyListeners.browseVrprom(txtVrstaPromjene, application));
		txtVrstaPromjene.addFocusListener(proveraUnosa);
		txtVrstaPromjene.addFocusListener(pratilacFokusa);
		txtVrstaPromjeneNaziv = SwingUtil.createReadOnlyTextField(80);
		txtVrstaPromjene.addFocusListener(new NazivPoKljucuListener(txtVrstaPromjene, txtVrstaPromjeneNaziv, "VRSTA", "VRSTA", "NAZIV"));

		// Broj dokumenta - glava dokumenta
		txtDokument = SwingUtil.createSelectAllTextField(txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU") ? 98 - 13 : 98 - 7, true, 4);
		// The width set just above is fixed once, from what the type field holds at construction.
		// PU gives 98 - 13 = 85 and any other text gives 98 - 7 = 91. Changing the type later does
		// not resize this field.
		txtDokument.setDocument(new NumberDocument(9));
		txtDokument.addFocusListener(proveraUnosa);
		// The warehouse id, year, type and transfer warehouse id are passed by value. The browser
		// receives the values these fields hold right now (0, 0, null, 0 on a new frame), not
		// values assigned later.
		KeyListeners.poveziBrowseDokument(txtDokument, application, skladisteId, godina, vrstaPromjene, prenosnoSkladisteId, potvrda);

		// Prenosno skladiste
		txtPrenosnoSkladiste = SwingUtil.createSelectAllTextField(40, true, 4);
		txtPrenosnoSkladiste.setDocument(new NumberDocument(3));
		txtPrenosnoSkladiste.addFocusListener(proveraUnosa);
		// Starts hidden and outside the focus cycle. Whatever shows it must also make it focusable
		// again, or the user cannot tab into it.
		txtPrenosnoSkladiste.setFocusable(false);
		txtPrenosnoSkladiste.setVisible(false);
		txtPrenosnoSkladiste.addKeyListener(KeyListeners.browseSkla(txtPrenosnoSkladiste, application));
		// Made 15 pixels narrower than the main warehouse name (165 against 180), next to the
		// hidden code field.
		txtPrenosnoSkladisteNatpis = SwingUtil.createReadOnlyTextField(180 - 15);
		txtPrenosnoSkladisteVrsta = SwingUtil.createReadOnlyTextField(20);
		// The name and type fields follow the code field's hidden state. Showing only the code
		// field would leave empty gaps beside it.
		txtPrenosnoSkladisteNatpis.setVisible(false);
		txtPrenosnoSkladisteVrsta.setVisible(false);
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteNatpis, "skla", "SIFRA", "NAZIV"));
		txtPrenosnoSkladiste.addFocusListener(new NazivPoKljucuListener(txtPrenosnoSkladiste, txtPrenosnoSkladisteVrsta, "skla", "SIFRA", "VRSTA_SKLADISTA"));

		// F-R i nabavna cijena - read only podaci
		txtFRCijena = SwingUtil.createReadOnlyTextField(60, 4);
		txtIznosFR = SwingUtil.createReadOnlyTextField(85, 4);
		txtNabavnaCijena = SwingUtil.createReadOnlyTextField(60, 4);
		txtIznosNabavni = SwingUtil.createReadOnlyTextField(85, 4);

		// Komitent - glava dokumenta
		txtSifraKomitenta = SwingUtil.createSelectAllTextField(40, true, 4);
		txtSifraKomitenta.setDocument(new NumberDocument(6));
		txtSifraKomitenta.addFocusListener(proveraUnosa);
		txtSifraKomitenta.addKeyListener(KeyListeners.browseKomt(txtSifraKomitenta, application));
		txtSifraKomitentaNaziv = SwingUtil.createReadOnlyTextField(180);
		txtKomitentPDV = SwingUtil.createReadOnlyTextField(20);
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtSifraKomitentaNaziv, "komt", "SIFRA", "NAZIV"));
		// The second lookup on the partner code copies the partner's PDV column into a read-only
		// field next to the name.
		txtSifraKomitenta.addFocusListener(new NazivPoKljucuListener(txtSifraKomitenta, txtKomitentPDV, "komt", "SIFRA", "PDV"));

		// Vozilo - glava dokumenta
		txtVozilo = SwingUtil.createSelectAllTextField(40, true, 4);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(proveraUnosa);
		txtVoziloNaziv = SwingUtil.createReadOnlyTextField(180);
		txtVoziloReg = SwingUtil.createReadOnlyTextField(20);
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNaziv, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloReg, "VOZILA", "SIFRA", "REGBR"));
		txtVozilo.addKeyListener(KeyListeners.browseVozila(txtVozilo, application));

		// Poslovna jedinica - glava dokumenta
		txtSifraPoslovneJedinice = SwingUtil.createSelectAllTextField(30, true, 4);
		txtSifraPoslovneJedinice.setDocument(new NumberDocument(6));
		txtSifraPoslovneJedinice.addFocusListener(proveraUnosa);
		// Width is 180 + 36 = 216, wider than the other name fields.
		txtNazivPoslovneJedinice = SwingUtil.createReadOnlyTextField(180 + 36);
		txtSifraPoslovneJedinice.addFocusListener(new NazivPoKljucuListener(txtSifraPoslovneJedinice, txtNazivPoslovneJedinice, "POSLOVNA", "SIFRA", "NAZIV"));
		// komitentId is passed by value here. The business-unit browser gets the partner id held
		// during construction, not the partner entered later.
		txtSifraPoslovneJedinice.addKeyListener(KeyListeners.browsePoslovna(txtSifraPoslovneJedinice, application, komitentId));
		
		// Datum knjizenja - glava dokumenta
		txtDatumKnjizenja = SwingUtil.createSelectAllTextField(88, true);
		txtDatumKnjizenja.setDocument(new DateDocument());
		txtDatumKnjizenja.addFocusListener(proveraUnosa);
		// Loads all data for the key when the posting-date field gains or loses focus. It is
		// attached after the input check, in that order.
		txtDatumKnjizenja.addFocusListener(new SviPodaciZaSifruListener(this));

		// Poslednja cijena - glava dokumenta
		txtPoslednjaCijena = SwingUtil.createReadOnlyTextField(80 - 30, 4);

		// Poslednji rabat - glava dokumenta
		txtPoslednjiRabat = SwingUtil.createReadOnlyTextField(85 - 25, 4);

		// Broj racuna - glava dokumenta
		txtRacun = SwingUtil.createSelectAllTextField(90, true);
		txtRacun.setDocument(new StringDocument(12));
		txtRacun.addFocusListener(proveraUnosa);

		// Datum racuna - glava dokumenta
		txtDatumRacuna = SwingUtil.createSelectAllTextField(80, true);
		txtDatumRacuna.setDocument(new DateDocument());
		txtDatumRacuna.addFocusListener(proveraUnosa);

		// Broj dana za valutu - glava dokumenta
		txtDaniZaValutu = SwingUtil.createSelectAllTextField(30, true, 4);
		// Accepts up to 3 digits with no decimals.
		txtDaniZaValutu.setDocument(new NumberDocument(3, 0, true));
		txtDaniZaValutu.addFocusListener(proveraUnosa);
        
        // Datum valute - glava dokumenta
		txtDatumValuta = SwingUtil.createSelectAllTextField(80, true);
		txtDatumValuta.setDocument(new DateDocument());
		txtDatumValuta.addFocusListener(proveraUnosa);

		// Porez - glava dokumenta
		txtPorez = SwingUtil.createReadOnlyTextField(30);

		// Porez vrijjednost - glava dokumenta
		txtPorezVrijednost = SwingUtil.createReadOnlyTextField(60 + 20);

		// Porez stavke - read only podaci
		txtPorez1 = SwingUtil.createReadOnlyTextField(60, 4);
		txtIzIznosPorez = SwingUtil.createReadOnlyTextField(85, 4);

		// Saldo - glava dokumenta
		txtSaldo1 = SwingUtil.createReadOnlyTextField(80);
		txtSaldo2 = SwingUtil.createReadOnlyTextField(80);

		lbnRFCijena = SwingUtil.createJLabel("F-R cijena:", 76);
		lbnRFCIznos = SwingUtil.createJLabel("Iznos:", 50);
		lbnPorezProcenat = SwingUtil.createJLabel("Porez:", 95);
		lbnPorezVrijednost = SwingUtil.createJLabel("%:", 50);
		lbnNabavnaCijena = SwingUtil.createJLabel("Nab. cijena:", 211);
		lbnNabavnaCijenaIznos = SwingUtil.createJLabel("Iznos:", 50);
		lbnSaldo = SwingUtil.createJLabel("Saldo: ", 95);
		lbnPorez1 = SwingUtil.createJLabel("Porez(%):", 242);
		lbnPorez1Iznos = SwingUtil.createJLabel("Iznos:", 50);

		// Avans - glava dokumenta
		txtAvans = SwingUtil.createSelectAllTextField(80, true, 4);
		// Up to 12 integer digits and 2 decimals.
		txtAvans.setDocument(new NumberDocument(12, 2));
		txtAvans.addFocusListener(proveraUnosa);

		// PDV dodatak - glava dokumenta
		txtPdvDodatak = SwingUtil.createSelectAllTextField(25, true, 2);
		// Only the values 1 to 10 and X are accepted. The second PDV dodatak field builds its own
		// array with the same list, so a change to the allowed values has to be made in both
		// places.
		txtPdvDodatak.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		txtPdvDodatak.addFocusListener(proveraUnosa);
		lbnPDVDod = SwingUtil.createJLabel("P DOD:" , 115+4);

		// PDV dodatak - glava dokumenta
		txtPdvDodatak1 = SwingUtil.createSelectAllTextField(25, true, 2);
		txtPdvDodatak1.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X"}, true));
		txtPdvDodatak1.addFocusListener(proveraUnosa);

		lbnVozilo = SwingUtil.createJLabel("Vozilo:", 70 + 3);
		lbnAvans = SwingUtil.createJLabel("Upl.Avans:", 65);

		// PDV D/N - glava dokumenta
		txtPdvDN = SwingUtil.createSelectAllTextField(25, true);
		// Takes only a yes/no answer, shown by the D/N label.
		txtPdvDN.setDocument(new DaNeDocument());
		txtPdvDN.addFocusListener(proveraUnosa);

		lbnPDVDN = SwingUtil.createJLabel("Pdv D/N:", 60);
		lbnPDVDod1 = SwingUtil.createJLabel("P.Dod.:", 55);
		lbnPoslovnaJedinica = SwingUtil.createJLabel("Pos. jed.:", 64);
		lbnPoslednjaCijena = SwingUtil.createJLabel("Posl.Cijena:", 61 + 34);
		lbnProcenatRabata = SwingUtil.createJLabel("Rab%:", 50);

		// Redni broj stavke - stavka dokumenta
		txtRedniBrojStavke = SwingUtil.createSelectAllTextField(47, true, 4);
		txtRedniBrojStavke.setDocument(new NumberDocument(4));
		txtRedniBrojStavke.addFocusListener(proveraUnosa);

		// Artikal - stavka dokumenta
		txtArtikal = SwingUtil.createSelectAllTextField(110, true);
		txtArtikal.setDocument(new StringDocument(16));
		// On the article field, the read-by-row-number listener is added before the focus tracker
		// and the input check. Listeners run in the order they were added, so the row is read
		// before the other two react.
		txtArtikal.addFocusListener(new CitanjaPoRbrListener(this));
		txtArtikal.addFocusListener(pratilacFokusa);
		txtArtikal.addFocusListener(proveraUnosa);

		// Artikal sifra, naziv, jm, kompak - read only podaci
		txtArtikalSifraRO = SwingUtil.createReadOnlyTextField(55);
		txtArtikalNazivRO = SwingUtil.createReadOnlyTextField(396);
		txtArtikalJMRO = SwingUtil.createReadOnlyTextField(33);
		txtArtikalKompak = SwingUtil.createReadOnlyTextField(55);
		
		// Browse artikal sifra
		txtArtikal.addKeyListener(KeyListeners.browseNomen(txtArtikal, application, potvrda));
		// F10 radni nalog, F4 rabat
		txtArtikal.addKeyListener(pozoviRadniNalog);
        txtArtikal.addKeyListener(pozoviRabat);

		// Kolicina - stavka dokumenta
		txtKolicina = SwingUtil.createSelectAllTextField(87, true, 4);
		// Up to 9 integer digits with 3 decimals. The tab-read listener on the next line fires
		// when focus leaves quantity.
		txtKolicina.setDocument(new NumberDocument(9, 3));
		txtKolicina.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKolicina.addFocusListener(proveraUnosa);
		txtKolicina.addFocusListener(pratilacFokusa);

		// Prodajna cijena - stavka dokumenta
		txtCijenaProdajna = SwingUtil.createSelectAllTextField(80, true, 4);
		// The sale price keeps 3 decimals while the sale amount below keeps 2. Price times
		// quantity is therefore rounded when shown as an amount.
		txtCijenaProdajna.setDocument(new NumberDocument(9, 3));
		txtCijenaProdajna.addFocusListener(proveraUnosa);

		// Prodajni iznos - stavka dokumenta
		txtIznosProdajni = SwingUtil.createSelectAllTextField(97, true, 4);
		txtIznosProdajni.setDocument(new NumberDocument(14, 2));
		txtIznosProdajni.addFocusListener(proveraUnosa);
		txtIznosProdajni.addFocusListener(pratilacFokusa);

		// Fakturna cijena - stavka dokumenta
		txtCijenaFakturna = SwingUtil.createSelectAllTextField(80, true, 4);
		// Up to 8 integer digits and 5 or 4 decimals, depending on the option read at the start.
		txtCijenaFakturna.setDocument(new NumberDocument(8, opcijaProsjecnaNabavna5Decimala ? 5 : 4));
		txtCijenaFakturna.addFocusListener(proveraUnosa);

		// Fakturni iznos - stavka dokumenta
		txtIznosFakturni = SwingUtil.createSelectAllTextField(98, true, 4);
		txtIznosFakturni.setDocument(new NumberDocument(9, 2));
		txtIznosFakturni.addFocusListener(proveraUnosa);

		// Rabat - stavka dokumenta
		txtRabat = SwingUtil.createSelectAllTextField(58, true, 4);
		// A rabat percentage with up to 6 integer digits and 3 decimals.
		txtRabat.setDocument(new NumberDocument(6, 3));
		txtRabat.addFocusListener(proveraUnosa);

		// Rabat iznos - stavka dokumenta
		txtIznosRabata = SwingUtil.createSelectAllTextField(70, true, 4);
		txtIznosRabata.setDocument(new NumberDocument(9, 2));
		txtIznosRabata.addFocusListener(proveraUnosa);
		txtIznosRabata.addFocusListener(pratilacFokusa);

		// Trosak - stavka dokumenta
		txtTrosak = SwingUtil.createSelectAllTextField(28, true, 4);
		// A single-character field that marks whether the item carries a cost.
		txtTrosak.setDocument(new StringDocument(1, true));
		txtTrosak.addFocusListener(proveraUnosa);
		txtTrosak.addFocusListener(pratilacFokusa);

		// % Trosak - stavka dokumenta
		txtTrosakPosto1 = SwingUtil.createSelectAllTextField(60, true, 4);
		// Both cost percentages allow 3 integer digits with 2 decimals. Both cost amounts allow 10
		// integer digits with 2 decimals.
		txtTrosakPosto1.setDocument(new NumberDocument(3, 2));
		txtTrosakPosto1.addFocusListener(proveraUnosa);
		txtTrosakPosto1.addFocusListener(pratilacFokusa);

		// Iznos troska - stavka dokumenta
		txtTrosakIznos1 = SwingUtil.createSelectAllTextField(60, true, 4);
		txtTrosakIznos1.setDocument(new NumberDocument(10, 2));
		txtTrosakIznos1.addFocusListener(proveraUnosa);
		
		// % Trosak - stavka dokumenta
		txtTrosakPosto2 = SwingUtil.createSelectAllTextField(60, true, 4);
		txtTrosakPosto2.setDocument(new NumberDocument(3, 2));
		txtTrosakPosto2.addFocusListener(proveraUnosa);

		// Iznos troska - stavka dokumenta
		txtTrosakIznos2 = SwingUtil.createSelectAllTextField(60, true, 4);
		txtTrosakIznos2.setDocument(new NumberDocument(10, 2));
		txtTrosakIznos2.addFocusListener(proveraUnosa);
		txtTrosakIznos2.addFocusListener(pratilacFokusa);

		// Marza - stavka dokumenta
		txtMarza = SwingUtil.createSelectAllTextField(58, true, 4);
		// The margin percentage has 3 decimals and its amount below has 2, the same as the rabat
		// pair.
		txtMarza.setDocument(new NumberDocument(8, 3));
		txtMarza.addFocusListener(proveraUnosa);
		txtMarza.addFocusListener(pratilacFokusa);
		
		// Marza iznos - stavka dokumenta
		txtIznosMarza = SwingUtil.createSelectAllTextField(70, true, 4);
		txtIznosMarza.setDocument(new NumberDocument(9, 2));
		txtIznosMarza.addFocusListener(proveraUnosa);
		
		// Akcijski rabat
		txtAkcijskiRabat = SwingUtil.createSelectAllTextField(90, true, 4);
		// Up to 3 integer digits and 3 decimals.
		txtAkcijskiRabat.setDocument(new NumberDocument(3, 3));
		txtAkcijskiRabat.addFocusListener(proveraUnosa);
		
		// Zalihe izlaz
		txtZaliheIzlaz = SwingUtil.createReadOnlyTextField(95, 4);
		lblPrs = SwingUtil.createJLabel("Pr.skl:", 40+5);

		// Marza ostatak
		txtMarzaOstatak = SwingUtil.createReadOnlyTextField(70 - 20, 4);
		txtMarzaOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);
		txtRabatOstatakProc = SwingUtil.createReadOnlyTextField(50, 4);

		lbnMarzaOstatak = SwingUtil.createJLabel("RUC ost:", 60 + 10);
		lbnMarzaOstatakProc = SwingUtil.createJLabel("%", 15 + 5);
		lbnRabatOstatakProc = SwingUtil.createJLabel("Rab.ost.%", 62 + 10);

		// Naslovi
		lbnRedniBrojStavke = SwingUtil.createJLabel("RBR ", txtRedniBrojStavke);
		lbnArtikla = SwingUtil.createJLabel("Artikal", txtArtikal, 2);
		lbnKolicina = SwingUtil.createJLabel("Kolicina", txtKolicina);
		lbnFakturnaCijena = SwingUtil.createJLabel("F. cijena", txtCijenaFakturna);
		lbnFakturniIznos = SwingUtil.createJLabel("F. iznos", txtIznosFakturni);
		lbnRabatProcenat = SwingUtil.createJLabel("Rabat %", txtRabat);
		lbnRabatIznos = SwingUtil.createJLabel("R. Iznos", txtIznosRabata);
		lbnTrosak = SwingUtil.createJLabel("(T)", txtTrosak);
		lbnMarzaProcenat = SwingUtil.createJLabel("Marža %", txtMarza);
		lbnMarzaIznos = SwingUtil.createJLabel("M. Iznos", txtIznosMarza);
		lbnProdajnaCijena = SwingUtil.createJLabel("Prod. cijena", txtCijenaProdajna);
		lbnProdajniIznos = SwingUtil.createJLabel("Prodajni iznos", txtIznosProdajni);
		// Zalihe
		lbnZaliheIzlaz = SwingUtil.createJLabel("Zalihe:", 100 + 5);
		lbnZaliheIzlazPrenosno = SwingUtil.createJLabel("Zal. pr.sklad.:", 95 + 8);
		lbnZalihe = SwingUtil.createJLabel("Zalihe", txtZaliheIzlaz);

		// JCI - glava dokumenta
		txtJci = SwingUtil.createSelectAllTextField(88, true);
		txtJci.setDocument(new StringDocument(20));
		// Uses a separate ProveraUnosaListener instance rather than the shared one. The same goes
		// for Kurs below.
		txtJci.addFocusListener(new ProveraUnosaListener(this));

		// Kurs - glava dokumenta
		txtKurs = SwingUtil.createSelectAllTextField(80, true, 4);
		// Up to 6 integer digits and 6 decimals, finer than any other amount on the form.
		txtKurs.setDocument(new NumberDocument(6, 6));
		txtKurs.addFocusListener(new ProveraUnosaListener(this));

		// Opis - glava dokumenta
		txtOpis = SwingUtil.createSelectAllTextField(111, true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(proveraUnosa);

		lbnJCI = SwingUtil.createJLabel("JCI:", 70 + 3);
		lbnOpis = SwingUtil.createJLabel("Opis:", 62 + 3);
		lbnKurs = SwingUtil.createJLabel("Kurs:", 68 + 3);

		// Nomen cijena
		lbnNomenklaturnaCijena = SwingUtil.createJLabel("Nom. cijena", txtCijenaFakturna);
		
		// Akcijski rabat
		lbnAkcijskiRabat = SwingUtil.createJLabel("Akc.Rab%", txtAkcijskiRabat);

		// Velicine Read-only
		txtVel1 = SwingUtil.createReadOnlyTextField(45);
		txtVel2 = SwingUtil.createReadOnlyTextField(45);
		txtVel3 = SwingUtil.createReadOnlyTextField(45);
		txtVel4 = SwingUtil.createReadOnlyTextField(45);
		txtVel5 = SwingUtil.createReadOnlyTextField(45);
		txtVel6 = SwingUtil.createReadOnlyTextField(45);
		txtVel7 = SwingUtil.createReadOnlyTextField(45);
		txtVel8 = SwingUtil.createReadOnlyTextField(45);
		txtVel9 = SwingUtil.createReadOnlyTextField(45);
		txtVel10 = SwingUtil.createReadOnlyTextField(45);
		txtVel11 = SwingUtil.createReadOnlyTextField(45);
		txtVel12 = SwingUtil.createReadOnlyTextField(45);
		txtVel13 = SwingUtil.createReadOnlyTextField(45);
		txtVel14 = SwingUtil.createReadOnlyTextField(45);
		txtVel15 = SwingUtil.createReadOnlyTextField(45);
		txtVel16 = SwingUtil.createReadOnlyTextField(45);
		txtVel17 = SwingUtil.createReadOnlyTextField(45);
		txtVel18 = SwingUtil.createReadOnlyTextField(45);
		txtVel19 = SwingUtil.createReadOnlyTextField(45);
		txtVel20 = SwingUtil.createReadOnlyTextField(45);

		// Kolicine
		txtKol1 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol1.addFocusListener(pratilacFokusa);
		txtKol2 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol3 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol4 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol5 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol6 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol7 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol8 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol9 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol10 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol11 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol12 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol13 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol14 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol15 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol16 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol17 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol18 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol19 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		txtKol20 = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 45, true, 4);
		
		// Velicine Zalihe
		txtVelicinaZalihe1 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe2 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe3 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe4 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe5 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe6 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe7 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe8 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe9 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe10 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe11 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe12 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe13 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe14 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe15 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe16 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe17 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe18 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe19 = SwingUtil.createReadOnlyTextField(45, 4);
		txtVelicinaZalihe20 = SwingUtil.createReadOnlyTextField(45, 4);

		// The three lists run in parallel with twenty entries each. Index i pairs quantity i with
		// size i and stock i, so reordering or dropping an entry in one list misaligns the others.
		listTxtKolicina = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtKol1, txtKol2, txtKol3, txtKol4, txtKol5,
				txtKol6, txtKol7, txtKol8, txtKol9, txtKol10, txtKol11, txtKol12,
				txtKol13, txtKol14, txtKol15, txtKol16, txtKol17, txtKol18, txtKol19, txtKol20}));
		listTxtVelicina = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtVel1, txtVel2, txtVel3, txtVel4, txtVel5,
				txtVel6, txtVel7, txtVel8, txtVel9, txtVel10, txtVel11, txtVel12,
				txtVel13, txtVel14, txtVel15, txtVel16, txtVel17, txtVel18, txtVel19, txtVel20}));
		listTxtZalihe = new ArrayList<JTextField>(Arrays.asList(new JTextField[]{txtVelicinaZalihe1, txtVelicinaZalihe2, txtVelicinaZalihe3, txtVelicinaZalihe4, txtVelicinaZalihe5,
				txtVelicinaZalihe6, txtVelicinaZalihe7, txtVelicinaZalihe8, txtVelicinaZalihe9, txtVelicinaZalihe10, txtVelicinaZalihe11, txtVelicinaZalihe12,
				txtVelicinaZalihe13, txtVelicinaZalihe14, txtVelicinaZalihe15, txtVelicinaZalihe16, txtVelicinaZalihe17, txtVelicinaZalihe18, txtVelicinaZalihe19, txtVelicinaZalihe20}));

		// Velicine kolicina - slusalac
		for (JTextField tf : listTxtKolicina) {
			tf.setDocument(new NumberDocument(9, 2));
			tf.addFocusListener(proveraUnosa);
			tf.addFocusListener(pratilacFokusa);
		}
		
		// Zalihe i vrijednosti
		txtZalihe = SwingUtil.createReadOnlyTextField(80, 4);
		txtZalihePrenosnogSkladista = SwingUtil.createReadOnlyTextField(80, 4);
		
		txtVrijednost = SwingUtil.createReadOnlyTextField(100, 4);
		txtRabatSaldo = SwingUtil.createReadOnlyTextField(100, 4);
		txtRUC = SwingUtil.createReadOnlyTextField(100, 4);
		txtOsnovica = SwingUtil.createReadOnlyTextField(100, 4);
		txtPdv = SwingUtil.createReadOnlyTextField(100, 4);
		txtPlacanje = SwingUtil.createReadOnlyTextField(100, 4);

		// Iznosi u podnozju
		txtSaldoIznosFakturni = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoIznosRabata = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznosFakturniRabat = SwingUtil.createReadOnlyTextField(100, 4);
		txtSaldoIznosT = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznosULPDV = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznosMarze = SwingUtil.createReadOnlyTextField(70, 4);
		txtSaldoIznosProdajni = SwingUtil.createReadOnlyTextField(100, 4);

		lbnFakturniIznosSaldo = SwingUtil.createJLabel("Fakt. Iznos:", 65);
		lbnRabatSaldo = SwingUtil.createJLabel("Rabat:", 39);
		lbnFRSaldo = SwingUtil.createJLabel("F-R:", 25);
		lbnZTrosakSaldo = SwingUtil.createJLabel("Z. Trošak:", 58);
		lbnUPdvSaldo = SwingUtil.createJLabel("Ul PDV:", 42);
		lbnMarzaSaldo = SwingUtil.createJLabel("Marža:", 39);
		lbnSaldoS = SwingUtil.createJLabel("Saldo:", 36);
		lbnVrijednost = SwingUtil.createJLabel("Vrijednost", 177);
		lbnRabat = SwingUtil.createJLabel("Rabat", txtRabatSaldo);
		lbnRUC = SwingUtil.createJLabel("RUC", txtRUC);
		lbnOsnovica = SwingUtil.createJLabel("Osnovica", txtOsnovica);
		lbnPdv = SwingUtil.createJLabel("Pdv", txtPdv);
		lbnPlacanje = SwingUtil.createJLabel("Za placanje", txtPlacanje);
		lbnRazmak = SwingUtil.createJLabel("", 80);
		
		// Each button gets its own action instance, built with this frame and a fixed caption.
		btnDeleteDok= createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		txtZalihePrs = SwingUtil.createReadOnlyTextField(70, 4);
		btnBrisanjeDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta")); // Brisanje dokumenta
		btnRabat = createButton(new IzvStampaPodatakaAction(this, "Rabat Upis", "", ImageCache .getIcon("osnova/dokumenti16.gif")));
		// The second argument passes an existing button along when the new one is created. Several
		// buttons pass btnRabat and others pass btnBrisanjeDok.
		btnOpis = createButton(new IzvStampaPodatakaAction(this, "Opis", "", ImageCache .getIcon("osnova/teka16.gif")), btnRabat);
		// The caption is built from "Rbr " plus the change label that Nazivi supplies.
		btnRbrIzmjena = createButton(new IzvStampaPodatakaAction(this, "Rbr " + Nazivi.izmjena(false) , "",ImageCache.getIcon("osnova/dokumenti16.gif")), btnBrisanjeDok);
		btnPrometKupca = createButton(new IzvStampaPodatakaAction(this, "Promet kupca", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnZalihe = createButton(new IzvStampaPodatakaAction(this, "Zalihe", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnIstorija = createButton(new IzvStampaPodatakaAction(this, "Istorija", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnKartica = createButton(new IzvStampaPodatakaAction(this, "Kartica", "",ImageCache.getIcon("osnova/kartica_16.gif")), btnRabat);
		btnArtikalZaKupca = createButton(new IzvStampaPodatakaAction(this, "Artikal za kupca", "", ImageCache.getIcon("osnova/kartica_16.gif")), btnBrisanjeDok);
		btnRabatUpis = createButton(new IzvStampaPodatakaAction(this, "Rabat upis", "", ImageCache.getIcon("osnova/revalor16.gif")));
		btnTrosak = createButton(new IzvStampaPodatakaAction(this, "Zavisni troškovi", "", ImageCache.getIcon("osnova/troskovi16.gif")));
	}
}
