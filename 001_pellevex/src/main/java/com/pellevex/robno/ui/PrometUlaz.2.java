package com.pellevex.robno.ui;
import com.pellevex.basetools.actions.BrisanjeDokAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.DaNeDocument;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.robno.opcije.FormIdentifikator;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

/**
 * Entry form for a goods movement document. initComponents builds the header fields (warehouse,
 * movement type, document, partner, dates, currency) and the item fields (article, quantity,
 * prices, discounts, margins), then the totals. Which fields, widths and listeners appear depends
 * on the options, Dodatak and Opcije.verzija.
 */
public class PrometUlaz extends PrometFrame implements ActionListener {

    /**
     * The document context starts empty: sklaid, prsid and komtid are 0, vrprom is "" and godina
     * is 0.
     */
    private String vrprom="",serija="",opis="";
    private int sklaid=0,prsid=0,komtid=0;
    private CursorTableModel istorijaNabCena;
    private JCheckBox checkProizvod;
    private JTextField txtSifras, txtPdv_dod, txtPdv_dodNatpis, txtVozilo, txtVoziloNatpis, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtPrs,
            txtPrsNatpis, txtPrsVrsta, txtMalcen, txtJci, txtTrosak, txtValutaNaziv, txtOdnos, txtDok, txtDpo, txtDpor, txtValuta, txtBrojDana, txtRacun, txtSifrak,
            txtSifrakNatpis, txtKomtPdv,  txtPutnik, txtPutnikNatpis, txtZemlja, txtUskladjenost, txtKompenzacija, txtOrgNaziv, txtKuf, txtPoslovna,
            txtPoslovnaNatpis, txtRbr, txtBar, txtSifran, txtSifranNatpis, txtSifranJedMj, txtSifranUkMarza, txtSifranAkcija, txtSifranKompak, txtZalihe,
            txtZalihePrs, txtKol, txtKatalog, txtFaktcen, txtIznFakt, txtRabat, txtIznRabat, txtRazcen, txtIznRazd, txtIznmald, txtOzn2,
            txtTrosmal, txtIznred, txtTrosmal1, txtIznred1, txtAkciza, txtTaksa, txtOpis, txtFaktcenr, txtIznfaktr, txtBrojNaloga, txtPrsCijena, txtDvaRabata,
            txtRabat1, txtIznosRabat1, txtRabat2, txtIznosRabat2, txtNabcenHist, txtFRCenHist, txtNabIznHist, txtFRIznHist, txtTipUlaza, txtTipUlazaNatpis, txtNabcen,
            txtIznd, txtPorezProcenat, txtPorezIznos, txtCijenaDrugogSkladista, txtSaldoIznfakt, txtSaldoIznrab, txtSaldo, txtSaldoIznred, txtSaldoUlPDV, txtSaldoNabIznos, txtSaldoIznrazd, txtSaldoIznmald,txtSerijskiBroj,
            txtRokTrajanja, txtSvojstvoKupca;
    boolean opcija_pu_nabcen_mm=false,opcija_putnik = false;
    private int godina=0;
    private JButton btnDeleteDok;
    private boolean opcija_velicina = false,   opcijaProsjecnaNabavna5Decimala = false, opcijaCijenaSvaSkladista = false, opcijaZaokruzivanjeViseDecimala = false;
    private boolean fab_broj=false,nafta=false,opcija_trigma=false,opcijaDvaRabata = false;
	boolean  opcijaBolnica  = false;
    private JTextField txtBrojUgovora, txtPreostaloOdUgovora, txtPreuzeto, txtUkupnoOdUgovora, txtMaloprodajnaCijena;
    private Velicine velicine;

	protected void initComponents() {
		// One shared listener forwards focus changes of the item fields to gotFocus and lostFocus.
		// The opposite component is null when focus moves to or from another window.
		FocusAdapter pratilacFokusa = new FocusAdapter() {
			public void focusGained(FocusEvent aEvent) {
				gotFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusGained(aEvent);
			}
			
			public void focusLost(FocusEvent aEvent) {
				lostFocus(aEvent.getComponent(), aEvent.getOppositeComponent());
				super.focusLost(aEvent);
			}
		};

		KeyListener pozoviCarine = new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyPressed(KeyEvent e) {
				// 118 and 123 are KeyEvent.VK_F7 and VK_F12. Both keys go to pozoviCarine with the
				// code, so it can tell which one was pressed.
				if (e.getKeyCode() == 118 || e.getKeyCode() == 123)
					pozoviCarine(e.getKeyCode());
			}
		};

        // Options are read once, when the form is built. Changing them later does not affect these
        // flags, the field widths, the documents or the listeners chosen below.
        opcija_pu_nabcen_mm = Opcija.ukljuceno(Opcija.PRENOS_PO_NABAVNIM_ISTA_SKLADISTA);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		fab_broj = Opcija.ukljuceno(Opcija.FABRICKI_BROJ);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		nafta = Opcija.ukljuceno(Opcija.NAFTA);
		// opcija_trigma is true only when TRIGEMA is on and its numeric value, truncated to int,
		// is 2012. The ternary keeps vrednostDouble from being read while the option is off.
		opcija_trigma = Opcija.ukljuceno(Opcija.TRIGEMA) ? (int) Opcija.vrednostDouble(Opcija.TRIGEMA) == 2012 : false;
		// Uses the same TRIGEMA option, but tests its text description rather than its number, so
		// this flag and opcija_trigma are set independently.
		opcijaCijenaSvaSkladista = Opcija.ukljuceno(Opcija.TRIGEMA) ? Opcija.opis(Opcija.TRIGEMA).equalsIgnoreCase("1") : false;
		opcijaProsjecnaNabavna5Decimala = Opcija.ukljuceno(Opcija.PROSJECNA_NABAVNA_5_DECIMALA);
		opcijaZaokruzivanjeViseDecimala = Opcija.ukljuceno(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
		opcijaDvaRabata = Opcija.ukljuceno(Opcija.DVA_RABATA_ULAZ);
		
		// velicine stays null unless VELICINE is on. Code using it must check opcija_velicina
		// first.
		if (opcija_velicina)
			velicine = new Velicine(FormIdentifikator.ULAZ, new ProveraUnosaListener(this), pratilacFokusa);
		opcijaBolnica =  Opcija.ukljuceno(Opcija.OPCIJA_BOLNICA);
		txtSifras = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtSifras.setDocument(new NumberDocument(6));
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras,application));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(180);

		txtSifrasVrsta = SwingUtil.createReadOnlyTextField(20);
		// Two listeners on the same code fill the warehouse name and the warehouse type from the
		// SKLA row.
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		

		txtVrprom = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtVrprom.setDocument(new StringDocument(2));
		txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom,application));
		txtVrprom.addFocusListener(new ProveraUnosaListener(this));

		txtVrpromNatpis = SwingUtil.createReadOnlyTextField(206);
		txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom,
				txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));

		txtPrs = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtPrs.setDocument(new NumberDocument(6));
		txtPrs.addFocusListener(new ProveraUnosaListener(this));
		// The second-warehouse field and its two labels start hidden and unfocusable, so Tab skips
		// them until they are shown and made focusable elsewhere.
		txtPrs.setFocusable(false);
		txtPrs.setVisible(false);
		txtPrs.addKeyListener(KeyListeners.browseSkla(txtPrs,application));

		txtPrsNatpis = SwingUtil.createReadOnlyTextField(175);

		
		txtPrsVrsta= SwingUtil.createReadOnlyTextField(20);
		txtPrsNatpis.setVisible(false);
		txtPrsVrsta.setVisible(false);
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, prsid, "SKLA", "SIFRA", "ID"));
		txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs,txtPrsVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));

		
		
		txtDok = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtDok.setDocument(new NumberDocument(9));
        txtDok.addFocusListener(new ProveraUnosaListener(this));
        // sklaid, godina, vrprom and prsid are primitives or a String, so the call receives the
        // values the fields hold at this point in initComponents.
        KeyListeners.poveziBrowseDokument(txtDok, application,sklaid,godina,vrprom,prsid, potvrda);

		txtTrosak = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtTrosak.setDocument(new NumberDocument(6, 6));
		txtTrosak.addFocusListener(new ProveraUnosaListener(this));
		txtTrosak.addKeyListener(pozoviCarine);

		txtValutaNaziv = SwingUtil.createSelectAllTextField(29,true,SwingConstants.LEFT);
		txtValutaNaziv.setDocument(new StringDocument(3));
		txtValutaNaziv.addFocusListener(new ProveraUnosaListener(this));
		txtValutaNaziv.addKeyListener(pozoviCarine);
		
		txtOdnos = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);
		txtValutaNaziv.addFocusListener(new NazivPoKljucuListener(txtValutaNaziv,
				txtOdnos, "valuta", "VALUTA", "KURS"));
		
		txtValutaNaziv.addKeyListener(KeyListeners.browseValuta(txtValutaNaziv,application));

		txtDpo = SwingUtil.createSelectAllTextField(88,true);
		txtDpo.setDocument(new DateDocument());
		txtDpo.addFocusListener(new ProveraUnosaListener(this));
		txtDpo.addKeyListener(pozoviCarine);
		SviPodaciZaSifruListener.povezi(txtDpo, this);

		txtDpor = SwingUtil.createSelectAllTextField(80,true);
		txtDpor.setDocument(new DateDocument());
		txtDpor.addFocusListener(new ProveraUnosaListener(this));
		txtDpor.addKeyListener(pozoviCarine);

		txtValuta = SwingUtil.createSelectAllTextField(80,true);
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.addKeyListener(pozoviCarine);

		txtBrojDana = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtBrojDana.setDocument(new NumberDocument(3, 0, true));
		txtBrojDana.addFocusListener(new ProveraUnosaListener(this));
		txtBrojDana.addKeyListener(pozoviCarine);
		

		txtRacun = SwingUtil.createSelectAllTextField(70,true);
		txtRacun.setDocument(new StringDocument(50));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.addKeyListener(pozoviCarine);

		// Version S gets a wider field with a 5-character code looked up in obr_popdv. Version B
		// accepts only 1 to 10 or X. Any other version keeps the field's default document.
		// txtPdv_dodNatpis exists only in version S and is null otherwise.
		txtPdv_dod = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")?45:25,true,SwingConstants.LEFT);
		if(Opcije.verzija.equalsIgnoreCase("B")) txtPdv_dod.setDocument(new SelectOneDocument(new String []{"1","2","3","4","5","6","7","8","9","10","X"},true));
        if(Opcije.verzija.equalsIgnoreCase("S")){
			txtPdv_dod.setDocument(new StringDocument(5));
			txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(Dodatak.piramida()?700:885);

            txtPdv_dod.addFocusListener(new NazivPoKljucuListener(txtPdv_dod,txtPdv_dodNatpis, "obr_popdv", "SIFRA", "NAZIV"));
            txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(txtPdv_dod,application));
		}
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));
		txtPdv_dod.addKeyListener(pozoviCarine);
		
		txtVozilo= SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtVozilo.setDocument(new NumberDocument(6));
		txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		
		txtVoziloNatpis =SwingUtil.createReadOnlyTextField(80);	
		txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo,
				txtVoziloNatpis, "VOZILA", "SIFRA", "NAZIV"));
		txtVozilo.addKeyListener(new BrowseListener(txtVozilo,"VOZILA", "SIFRA", "NAZIV", application,"registar.vozila"));

		txtJci = SwingUtil.createSelectAllTextField(70,true);
		txtJci.setDocument(new StringDocument(20));
		txtJci.addFocusListener(new ProveraUnosaListener(this));
		txtJci.addKeyListener(pozoviCarine);

		txtSifrak = SwingUtil.createSelectAllTextField(40,true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(7));		
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.addKeyListener(pozoviCarine);
		// With opcija_trigma, the partner browse is browseKomtitenteBezUgasenih instead of
		// browseKomt. pozoviCarine is attached either way.
		if(opcija_trigma) txtSifrak.addKeyListener(KeyListeners.browseKomtitenteBezUgasenih(txtSifrak,application));
		else txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
		
		
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(180);

		txtKomtPdv = SwingUtil.createReadOnlyTextField(20);
		
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,
				txtKomtPdv, "KOMT", "SIFRA", "PDV"));

		txtPoslovna = SwingUtil.createSelectAllTextField(29,true,SwingConstants.RIGHT);
		txtPoslovna.setDocument(new NumberDocument(6));
		txtPoslovna.addFocusListener(new ProveraUnosaListener(this));

		txtPoslovnaNatpis = SwingUtil.createReadOnlyTextField(150);
		
		txtPoslovna.addKeyListener(new BrowseListener(txtPoslovna,"POSLOVNA", "SIFRA", "NAZIV", application,"registar.poslovne"));
		
		txtSvojstvoKupca = SwingUtil.createSelectAllTextField(25,true);
		txtSvojstvoKupca.setDocument(new SelectOneDocument(new String[]{"P", "D", "K"},true));
		txtSvojstvoKupca.addFocusListener(new ProveraUnosaListener(this));

		txtTipUlaza = SwingUtil.createSelectAllTextField(30,true,SwingConstants.RIGHT);
		txtTipUlaza.setDocument(new NumberDocument(3));
		txtTipUlaza.addFocusListener(new ProveraUnosaListener(this));
		txtTipUlazaNatpis = SwingUtil.createReadOnlyTextField(90);
		// The name lookup for the entry type runs only in version S. The browse key listener is
		// attached in every version.
		if(Opcije.verzija.equalsIgnoreCase("S"))
		txtTipUlaza.addFocusListener(new NazivPoKljucuListener(txtTipUlaza,txtTipUlazaNatpis, "tip_ulaza", "SIFRA", "NAZIV"));
		txtTipUlaza.addKeyListener(KeyListeners.browseTipUlaza(txtTipUlaza,application));

		txtKuf = SwingUtil.createSelectAllTextField(111,true,SwingConstants.RIGHT);
		txtKuf.setDocument(new NumberDocument(11));
		txtKuf.addFocusListener(new ProveraUnosaListener(this));
		
		txtPutnik = SwingUtil.createSelectAllTextField(Opcije.verzija.equalsIgnoreCase("S")&&opcija_putnik?25:55,true,SwingConstants.RIGHT);
		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		txtPutnik.setDocument(new NumberDocument(6));
		txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")&&opcija_putnik?150:182);

		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik,txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik,application));

		txtZemlja= SwingUtil.createSelectAllTextField(70,true);
		txtZemlja.setDocument(new StringDocument(50));
		txtZemlja.addFocusListener(new ProveraUnosaListener(this));
		txtZemlja.addKeyListener(pozoviCarine);

		txtUskladjenost = SwingUtil.createSelectAllTextField(25,true);
		txtUskladjenost.setDocument(new DaNeDocument());
		txtUskladjenost.addFocusListener(new ProveraUnosaListener(this));

		txtKompenzacija = SwingUtil.createSelectAllTextField(25,true);
		txtKompenzacija.setDocument(new StringDocument(1));
		txtKompenzacija.addFocusListener(new ProveraUnosaListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(47,true,SwingConstants.RIGHT);
		txtRbr.setDocument(new NumberDocument(4));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		// Only the item fields that take pratilacFokusa report focus changes to gotFocus and
		// lostFocus. The header fields do not.
		txtRbr.addFocusListener(pratilacFokusa);
		txtRbr.addKeyListener(pozoviCarine);
		
		
		txtBar = SwingUtil.createSelectAllTextField(Opcije.serija||Dodatak.siki()?95:110,true);
		txtBar.setDocument(new StringDocument(25));
		txtBar.addFocusListener(new CitanjaPoRbrListener(this));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(pratilacFokusa);
		txtBar.addKeyListener(pozoviCarine);
		KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina, potvrda);
		txtBar.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}
			public void keyReleased(KeyEvent e) {
				if(Opcije.scanpal) application.getDesktop().getActionMap().get("F9").setEnabled(true);
			}
			public void keyPressed(KeyEvent e) {
				// 117 is KeyEvent.VK_F6. Unlike the flags read at the top of initComponents, the
				// options and Dodatak checks below are evaluated on every key press.
				if(e.getKeyCode() == 117) pozoviPdv();
				if (Opcije.scanpal){
					// While a key is down in this field, the desktop F9 action is disabled, so F9
					// here reaches pozoviArtikal rather than the global action. keyReleased turns
					// it back on.
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
					if(e.getKeyCode()==KeyEvent.VK_F9)
						pozoviArtikal();
				}
				if(Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE) && e.getKeyCode()==KeyEvent.VK_F10)
					pozoviRadniNalog();
				if (Opcija.ukljuceno(Opcija.KRUSIK_KASA) && e.getKeyCode()==KeyEvent.VK_F8) 
					pozoviUnosRazlika();
				if(Dodatak.darko_str() && e.getKeyCode()==KeyEvent.VK_F3) izmjenaArtikla();
				if(Dodatak.piramida() && e.getKeyCode()==KeyEvent.VK_F4) izmjenaCijena();
			}
		});
		
		// Several item-row widths shrink under VELICINE, pass, OPCIJA_BOLNICA, sk_group,
		// API_REZERVACIJA, serija, BUTIK or siki. Change them together, or the row widths will no
		// longer line up.
		txtSifran = SwingUtil.createReadOnlyTextField(opcija_velicina?40:55);

		txtSifranNatpis = SwingUtil.createReadOnlyTextField(
				opcija_velicina?240:
				Dodatak.pass()?355:opcijaBolnica?250:(
						Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))?340:396);

		
		txtSifranJedMj = SwingUtil.createReadOnlyTextField(33);

		txtSifranUkMarza = SwingUtil.createReadOnlyTextField(25);

		txtSifranAkcija = SwingUtil.createReadOnlyTextField(20);

		
		txtSifranKompak = SwingUtil.createReadOnlyTextField(opcija_velicina?30:55);

		txtPrsCijena =  SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);

		txtZalihe = SwingUtil.createReadOnlyTextField(opcija_velicina?70:!Dodatak.sk_group()&&!Opcija.ukljuceno(Opcija.API_REZERVACIJA)?opcijaBolnica?70:95:60,SwingConstants.RIGHT);

		
		txtZalihePrs = SwingUtil.createReadOnlyTextField(opcija_velicina?70:!Dodatak.sk_group()&&!Opcija.ukljuceno(Opcija.API_REZERVACIJA)?97:60, SwingConstants.RIGHT);

		
		// Quantity allows 3 decimals, while amount fields allow 2.
		txtKol = SwingUtil.createSelectAllTextField
		(!Opcije.serija&&!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?87:67,true,SwingConstants.RIGHT);
		// The Tab2 read is tied to quantity only without series. txtSerijskiBroj always gets
		// CitanjaPoTab2Listener.
		if(!Opcije.serija)
			txtKol.addFocusListener(new CitanjaPoTab2Listener(this));
		txtKol.setDocument(new NumberDocument(9,3));
		txtKol.addFocusListener(new ProveraUnosaListener(this));
		txtKol.addFocusListener(pratilacFokusa);
		txtKol.addKeyListener(pozoviCarine);
                if(Opcije.proizvod) txtKol.addKeyListener(new BrowseListener(txtKol,"SIROVINE", "KOL", new String[]{"DOK","KOL"},new Object[]{"WHERE SKLAID=",sklaid," AND KOMTID=",komtid}, application,"promet.sirovina"));

		txtFaktcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?80:60,true,SwingConstants.RIGHT);
		// Decimals for the invoice price, checked in this order: 5 with
		// PROSJECNA_NABAVNA_5_DECIMALA, then 6 for pass, then the
		// ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value, otherwise 4. With none of them this is
		// NumberDocument(8,4).
		txtFaktcen.setDocument(new NumberDocument(8,opcijaProsjecnaNabavna5Decimala?5:
			Dodatak.pass()?6:opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4));
		txtFaktcen.addFocusListener(new ProveraUnosaListener(this));
		txtFaktcen.addKeyListener(pozoviCarine);
		txtFaktcen.addFocusListener(pratilacFokusa);

		txtIznFakt= SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!opcijaBolnica&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?98:88,true,SwingConstants.RIGHT);
		txtIznFakt.setDocument(new NumberDocument(9,2));
		txtIznFakt.addFocusListener(new ProveraUnosaListener(this));
		txtIznFakt.addKeyListener(pozoviCarine);
		txtIznFakt.addFocusListener(pratilacFokusa);

		txtRabat = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?58:48,true,SwingConstants.RIGHT);
		txtRabat.setDocument(new NumberDocument(3,2));
		txtRabat.addFocusListener(new ProveraUnosaListener(this));
		if(Dodatak.siki()) txtRabat.setBackground(Color.LIGHT_GRAY);
		txtRabat.addKeyListener(pozoviCarine);
		txtRabat.addFocusListener(pratilacFokusa);
		
		
		txtIznRabat = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?70:60,true,SwingConstants.RIGHT);
		// While unfocusable, this field never receives focus, so its focus listeners fire only
		// after setFocusable(true). The same holds for the other fields made unfocusable below.
		txtIznRabat.setFocusable(false);
		txtIznRabat.setDocument(new NumberDocument(9,2));
		txtIznRabat.addFocusListener(new ProveraUnosaListener(this));
		if(Dodatak.siki()) txtIznRabat.setBackground(Color.LIGHT_GRAY);
		txtIznRabat.addKeyListener(pozoviCarine);
		txtIznRabat.addFocusListener(pratilacFokusa);
		txtRazcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?58:48,true,SwingConstants.RIGHT);
		txtRazcen.setDocument(new NumberDocument(8,3));
		txtRazcen.addFocusListener(new ProveraUnosaListener(this));
		txtRazcen.addFocusListener(pratilacFokusa);
		txtRazcen.addKeyListener(pozoviCarine);
		
		txtIznRazd= SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?70:60,true,SwingConstants.RIGHT);
		txtIznRazd.setFocusable(false);
		txtIznRazd.setDocument(new NumberDocument(9,2));
		txtIznRazd.addFocusListener(new ProveraUnosaListener(this));
		txtIznRazd.addKeyListener(pozoviCarine);
		
		txtMalcen = SwingUtil.createSelectAllTextField(!Opcije.serija&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?80:60,true,SwingConstants.RIGHT);
		// Retail price decimals: 6 for pass or TENDER. Otherwise the
		// ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA value when that option is on, else 4.
		txtMalcen.setDocument(new NumberDocument(9,!Dodatak.pass()&&!Opcija.ukljuceno(Opcija.TENDER)
				?opcijaZaokruzivanjeViseDecimala?Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA):4:6));
		txtMalcen.addFocusListener(new ProveraUnosaListener(this));
		txtMalcen.addFocusListener(pratilacFokusa);
		txtMalcen.addKeyListener(pozoviCarine);
		
		txtIznmald = SwingUtil.createSelectAllTextField(!Opcije.serija&&!Dodatak.spektar()&&
				!Opcija.ukljuceno(Opcija.BUTIK)&&
				!Dodatak.siki()?97:77,true,SwingConstants.RIGHT);
		txtIznmald.setDocument(new NumberDocument(14,2));
		txtIznmald.addFocusListener(new ProveraUnosaListener(this));
		txtIznmald.addFocusListener(pratilacFokusa);
		txtIznmald.addKeyListener(pozoviCarine);
		// Tab from the last item field jumps to the first button. pnlButtons must already hold at
		// least one component here, or getComponent(0) throws ArrayIndexOutOfBoundsException.
		txtIznmald.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtRokTrajanja = SwingUtil.createSelectAllTextField(65,true);
		txtRokTrajanja.setDocument(new DateDocument(false));
		txtRokTrajanja.addFocusListener(new ProveraUnosaListener(this));

		txtSerijskiBroj = SwingUtil.createSelectAllTextField(Opcija.ukljuceno(Opcija.BUTIK)?130:80,true,
				SwingConstants.LEFT);
		txtSerijskiBroj.addFocusListener(new CitanjaPoTab2Listener(this));
		txtSerijskiBroj.setDocument(new StringDocument(30));
		txtSerijskiBroj.addFocusListener(new ProveraUnosaListener(this));
		txtSerijskiBroj.addKeyListener(pozoviCarine);
		// BUTIK uses the dedicated series browse. Otherwise a generic browse over promet/promets
		// lists series that still have stock.
		if(Opcija.ukljuceno(Opcija.BUTIK))
			KeyListeners.poveziBrowseSerija(txtSerijskiBroj,
					application,sklaid,godina, potvrda);
		else
			txtSerijskiBroj
			.addKeyListener(new BrowseListener(
					txtSerijskiBroj,
					"PROMET AS P",
					"PS.SERIJA",
					new String[] { "PS.SERIJA",
							"PS.ROK_TRAJANJA",
							"N.NAZIV",
							"N.SIFRA" }, new Object[] {
							"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID  LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  WHERE P.SKLAID=" +
							sklaid +
							(Opcije.viseGodina?" AND P.GODINA="+godina:"") + " GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID " +
							" HAVING SUM((SELECT IF(P.VRPROM='UL' OR P.VRPROM='PU' OR P.VRPROM='IN' OR P.VRPROM='IN' OR P.VRPROM='IP',PS.KOL,PS.KOL-PS.KOL)))-" +
									"SUM((SELECT IF(P.VRPROM='PI' OR P.VRPROM='IZ' OR P.VRPROM='OT' OR P.VRPROM='PK' OR P.VRPROM='MN' OR P.VRPROM='GR' OR P.VRPROM='IT',PS.KOl,PS.KOL-PS.KOL)))<>0" }, application,null));
		txtSerijskiBroj.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}

			public void keyReleased(KeyEvent e) {
				if(Opcije.scanpal) application.getDesktop().getActionMap().get("F9").setEnabled(true);
			}

			public void keyPressed(KeyEvent e) {
				if (Opcije.scanpal){
					// Same F9 handling as on txtBar, but here F9 calls pozoviScanPal.
					application.getDesktop().getActionMap().get("F9").setEnabled(false);
					if(e.getKeyCode()==KeyEvent.VK_F9)
						pozoviScanPal();
				}
			}
		});

		// With series enabled, F4 in the serial number field, the expiry field or table 270 calls
		// pozoviKontrolniBroj. In txtBar, F4 is handled separately and only for piramida.
		if(Opcije.serija) {
			KeyListener kontrolniBroj = new KeyListener() {
				public void keyTyped(KeyEvent e) {

				}

				public void keyReleased(KeyEvent e) {				

				}

				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_F4) pozoviKontrolniBroj();
				}
			};
			txtSerijskiBroj.addKeyListener(kontrolniBroj);
			txtRokTrajanja.addKeyListener(kontrolniBroj);
			getTable(270).addKeyListener(kontrolniBroj);
		}

		
		txtOzn2 = SwingUtil.createSelectAllTextField(28,true,SwingConstants.RIGHT);
		txtOzn2.setDocument(new StringDocument(1, true));
		txtOzn2.addFocusListener(new ProveraUnosaListener(this));
		txtOzn2.addFocusListener(pratilacFokusa);
		txtOzn2.addKeyListener(pozoviCarine);

		txtTrosmal = SwingUtil.createSelectAllTextField(52,true,SwingConstants.RIGHT);
		txtTrosmal.setDocument(new NumberDocument(6,3));
		txtTrosmal.setFocusable(false);
		txtTrosmal.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal.addFocusListener(pratilacFokusa);
		txtTrosmal.addKeyListener(pozoviCarine);

		txtIznred= SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtIznred.setDocument(new NumberDocument(9,2));
		txtIznred.setFocusable(false);
		txtIznred.addFocusListener(new ProveraUnosaListener(this));
		txtIznred.addKeyListener(pozoviCarine);

		txtTrosmal1 = SwingUtil.createSelectAllTextField(52,true,SwingConstants.RIGHT);
		txtTrosmal1.setDocument(new NumberDocument(6,3));
		txtTrosmal1.setFocusable(false);
		txtTrosmal1.addFocusListener(new ProveraUnosaListener(this));
		txtTrosmal1.addKeyListener(pozoviCarine);
		

		txtIznred1 = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtIznred1.setDocument(new NumberDocument(9,2));
		txtIznred1.setFocusable(false);
		txtIznred1.addFocusListener(new ProveraUnosaListener(this));
		txtIznred1.addFocusListener(pratilacFokusa);
		txtIznred1.addKeyListener(pozoviCarine);

		txtAkciza = SwingUtil.createSelectAllTextField(60,true,SwingConstants.RIGHT);
		// Excise and tax fields are unfocusable and have no focus or key listeners, so they change
		// only from code.
		txtAkciza.setDocument(new NumberDocument(4,5));
		txtAkciza.setFocusable(false);

		txtTaksa = SwingUtil.createSelectAllTextField(85,true,SwingConstants.RIGHT);
		txtTaksa.setDocument(new NumberDocument(7,5));
		txtTaksa.setFocusable(false);
		
		
		txtMaloprodajnaCijena = SwingUtil.createSelectAllTextField(90,true,SwingConstants.RIGHT);
		txtMaloprodajnaCijena.setDocument(new NumberDocument(9,2));
		txtMaloprodajnaCijena.addFocusListener(new ProveraUnosaListener(this));
		txtMaloprodajnaCijena.addFocusListener(pratilacFokusa);
		txtMaloprodajnaCijena.addKeyListener(pozoviCarine);
		txtMaloprodajnaCijena.setBackground(Color.red);

		txtOpis = SwingUtil.createSelectAllTextField(111,true);
		txtOpis.setDocument(new StringDocument(60));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		txtOpis.addKeyListener(pozoviCarine);

       txtDvaRabata = SwingUtil.createSelectAllTextField(28,true,SwingConstants.RIGHT);
       txtDvaRabata.setDocument(new StringDocument(1, true));
       txtDvaRabata.addFocusListener(new ProveraUnosaListener(this));
       txtDvaRabata.addFocusListener(pratilacFokusa);
       txtDvaRabata.addKeyListener(pozoviCarine);
       
       
       txtKatalog = SwingUtil.createReadOnlyTextField(30);
       txtRabat1 = SwingUtil.createSelectAllTextField(Dodatak.siki()?45:52,true,SwingConstants.RIGHT);
       txtRabat1.setDocument(new NumberDocument(6,3));
       // The two extra discount pairs are editable only for siki. For everyone else they are
       // unfocusable, so they can only be written from code.
       if(!Dodatak.siki()) txtRabat1.setFocusable(false);
       txtRabat1.addFocusListener(new ProveraUnosaListener(this));
       txtRabat1.addFocusListener(pratilacFokusa);
       txtRabat1.addKeyListener(pozoviCarine);
       txtIznosRabat1 = SwingUtil.createSelectAllTextField(Dodatak.siki()?60:90,true,SwingConstants.RIGHT);
       txtIznosRabat1.setDocument(new NumberDocument(12,3));
       if(!Dodatak.siki()) txtIznosRabat1.setFocusable(false);
       txtIznosRabat1.addFocusListener(new ProveraUnosaListener(this));
       txtIznosRabat1.addKeyListener(pozoviCarine);
       txtRabat2 = SwingUtil.createSelectAllTextField(Dodatak.siki()?45:52,true,SwingConstants.RIGHT);
       txtRabat2.setDocument(new NumberDocument(6,3));
       if(!Dodatak.siki()) txtRabat2.setFocusable(false);
       txtRabat2.addFocusListener(new ProveraUnosaListener(this));
       txtRabat2.addFocusListener(pratilacFokusa);
       txtRabat2.addKeyListener(pozoviCarine);
       txtIznosRabat2 = SwingUtil.createSelectAllTextField(Dodatak.siki()?60:90,true,SwingConstants.RIGHT);
       txtIznosRabat2.setDocument(new NumberDocument(12,3));
       if(!Dodatak.siki()) txtIznosRabat2.setFocusable(false);
       txtIznosRabat2.addFocusListener(new ProveraUnosaListener(this));
       txtIznosRabat2.addFocusListener(pratilacFokusa);
       txtIznosRabat2.addKeyListener(pozoviCarine);
       // The purchase-history fields are created only for falcon. Otherwise they stay null, so any
       // code touching them must test Dodatak.falcon() first.
       if(Dodatak.falcon()) {
    	   txtNabcenHist = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
    	   // Tooltip with the purchase price history of the current article
    	   txtNabcenHist.addMouseListener(new MouseAdapter() {
    		   // The tooltip is rebuilt on every mouse entry and cleared first, so an empty or
    		   // missing history shows no tooltip instead of the previous article's. Each history
    		   // row adds one line, "formatted DPO -> NABCEN". Two rows give two lines under the
    		   // "Nabavna cijena:" heading.
    		   public void mouseEntered(MouseEvent e) {
    			   String tooltip = null;
    			   txtNabcenHist.setToolTipText(null);
    			   if(istorijaNabCena==null || istorijaNabCena.isEmpty()) return;
    			   // ToolTipManager is shared and UIManager defaults are global, so the 10 s
    			   // dismiss delay and the tooltip background set here apply to every tooltip in
    			   // the application from now on.
    			   ToolTipManager ttm = ToolTipManager.sharedInstance();
    			   ttm.setDismissDelay(10000);
    			   UIManager.put("ToolTip.background", new Color(201, 222, 255));
    			   tooltip = "<html>Artikal - "+istorijaNabCena.getIntAtCol("SIFRAN")+"<br>"+"Nabavna cijena: <br>";
    			   for(int i=0;i<istorijaNabCena.getRowCount();i++) {
    				   tooltip+=Util.formatDate(istorijaNabCena.getDateAtCol(i,"DPO"))+" -> ";
    				   tooltip+=istorijaNabCena.getDoubleAtCol(i, "NABCEN")+"<br>";
    			   }
    			   tooltip+="</html>";
    			   txtNabcenHist.setToolTipText(tooltip);
    		   }
    	   });
    	   txtNabIznHist = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
    	   txtFRCenHist = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
    	   txtFRIznHist = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
       }

		txtFaktcenr =SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		
		txtIznfaktr = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtNabcen = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		
		txtIznd = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);

		txtPorezProcenat = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("S")&& opcija_putnik?50:60,
			SwingConstants.RIGHT);
		
		txtPorezIznos = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtCijenaDrugogSkladista = SwingUtil.createReadOnlyTextField(85, SwingConstants.RIGHT);
		
		txtOrgNaziv = SwingUtil.createReadOnlyTextField(111);
		
		txtSaldoIznfakt=SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznrab=SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldo=SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznred=SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldoUlPDV =SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);
		
		txtSaldoIznrazd =SwingUtil.createReadOnlyTextField(70, SwingConstants.RIGHT);

		txtSaldoNabIznos =SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
		
		txtSaldoIznmald =SwingUtil.createReadOnlyTextField(102, SwingConstants.RIGHT);

        btnDeleteDok = createButton(new BrisanjeDokAction(this, "Brisanje dokumenta"));
		// The contract fields exist only under OPCIJA_BOLNICA and are null otherwise.
		if(opcijaBolnica) {
			txtBrojUgovora = SwingUtil.createSelectAllTextField(55,true);
			txtBrojUgovora.setDocument(new StringDocument(20));
			txtBrojUgovora.addFocusListener(new ProveraUnosaListener(this));
			txtBrojUgovora.addFocusListener(new CitanjaPoTab2Listener(this));
			txtPreostaloOdUgovora = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
			txtPreuzeto = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
			txtUkupnoOdUgovora = SwingUtil.createReadOnlyTextField(60, SwingConstants.RIGHT);
		}
		txtBrojNaloga = SwingUtil.createReadOnlyTextField(40, SwingConstants.RIGHT);
		checkProizvod = SwingUtil.createJCheckBox("Sirovine",false);
	
	}

	

}
