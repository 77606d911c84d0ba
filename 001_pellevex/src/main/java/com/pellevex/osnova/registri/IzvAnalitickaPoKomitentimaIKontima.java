package com.pellevex.osnova.registri;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Report window for analytics by customers and accounts.
public class IzvAnalitickaPoKomitentimaIKontima extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikDo;
	private JTextField txtPutnikNatpis;
	private JTextField txtKonto;
	private JTextField txtKontoNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	private JTextField txtIznosOd;
	private JTextField txtIznosDo;
	private JTextField txtKupac, txtKupacNatpis;
	private JTextField txtSaldo;

	private JTextField txtSaldoDuguje, txtSaldoPotraz;


	private JRadioButton radioDatumDok, radioDatumNalog, radioDatumValute, radioDatumRacun;
	private JRadioButton radioDatumDokSort, radioDatumValutaSort;
	private JRadioButton radioNazivKomt, radioSifraKomt;
	private JRadioButton radioSaM1, radioBezM1, radioSviM1;
	private JRadioButton radioSaUg, radioBezUg, radioSviUg;
	private JRadioButton radioKnjizeno, radioNeknjizeno, radioSve;
	private JRadioButton radioSaM2, radioBezM2, radioSviM2;
	private JRadioButton radioSaMo, radioBezMo, radioSviMo;
	private JRadioButton radioKM, radioEUR;
	private JRadioButton radioDomacaValuta, radioInoValuta;
	private JRadioButton radioPutnikPromet, radioPutnikKomt;

	private JTextField txtKamata;
	private JTextField txtUgovor;

	private int godina =0;
	private int sifrak = 0;
	private int komtid = 0;
	private int putnik = 0;
	private int putnikDo = 0;
	private String konto = "";
	private int kontid = 0;
	private Date datumOd = null;
	private Date datumDo = null;
	private String sqlCarinaDevize = "";
	private int ugovor = 0;
	private int kupac = 0;
	private int kupacid = 0;
	private boolean kasaKupac = false;
	private double kasaKupacKredit = 0d;
	private double iznosOd = 0;
	private double iznosDo = 0;

	private String opc_datum = "";
	private String opc_komt1 = "";
	private String opc_komt2 = "";

	private String kamata = "";

    
	public IzvAnalitickaPoKomitentimaIKontima(Application aApp) {
		// The window height depends on dragstes: 230 when it is on, otherwise 280.
		super(aApp, 500, Dodatak.dragstes() ? 230 : 280);

		setTitle("Analitika po komitentima i kontima");

		godina = Procedure.godina_preduzeca;

		// godina comes from the company year here, unlike the second constructor, which takes the
		// year from its caller.
		txtDatumOd.setText("01.01."+godina);
		txtDatumDo.setText("31.12."+godina);

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
        
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		
		// The field initializers above run only after the superclass constructor returns, and that
		// is after initComponents has already created the text fields used here. They reset
		// kasaKupac to false and kasaKupacKredit to 0, so both options are read again here.
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);		

		if (opcKrusik) {
			String putnikKorisnik = Procedure.kor_roditelj;
			if (putnikKorisnik.trim().length()>0) {
				int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
				txtPutnik.setText(putnikKorisnik);
				dodajUslov("SIFRA", intPutnikKorisnik);
				CursorTableModel putnikpom = readTab("putnik");
				String nazivPutnikaKrusik = "";
				if (!putnikpom.isEmpty())
				nazivPutnikaKrusik = putnikpom.getStringAtCol("NAZIV");
				txtPutnikNatpis.setText(nazivPutnikaKrusik);
			}
		}
		pack();
       SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
		if(Procedure.kor_ovl_apl == 7) { //putnik
			if (Dodatak.piramida()) {
				putnik = Procedure.kor_putnikOd;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
				
				putnikDo = Procedure.kor_putnikDo;
				txtPutnikDo.setText(""+putnikDo);
				NazivPoKljucuListener.odreagujZa(txtPutnikDo);
			} else {
				putnik = Procedure.kor_javna;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
			}
		}
	}


	/**
	 * This constructor opens the report for a given year and komitent, fills the filters, and runs
	 * the report straight away.
	 */
	public IzvAnalitickaPoKomitentimaIKontima(Application aApp, int aGodina, int aSifrak) {
		super(aApp, 500, Dodatak.dragstes() ? 230 : 280);

		setTitle("Analitika po komitentima i kontima");

		godina = aGodina;
		sifrak = aSifrak;

		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
        
		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);		

		if (opcKrusik) {
			String putnikKorisnik = Procedure.kor_roditelj;
			// kor_roditelj must hold a whole number once trimmed, or parseInt throws. A blank
			// value skips the whole prefill.
			if (putnikKorisnik.trim().length()>0) {
				int intPutnikKorisnik = Integer.parseInt(putnikKorisnik.trim());
				txtPutnik.setText(putnikKorisnik);
				// The SIFRA condition is added just before readTab, to look up the name of this
				// putnik code. If no row comes back, the name field is left empty.
				dodajUslov("SIFRA", intPutnikKorisnik);
				CursorTableModel putnikpom = readTab("putnik");
				String nazivPutnikaKrusik = "";
				if (!putnikpom.isEmpty())
				nazivPutnikaKrusik = putnikpom.getStringAtCol("NAZIV");
				txtPutnikNatpis.setText(nazivPutnikaKrusik);
			}
		}
		pack();
       SystemOut.println("podesiNaslov tblSpisak 3 "+tblSpisak.getHeight());
		// For kor_ovl_apl 7 the putnik fields were created read-only in initComponents. With
		// piramida they get the range kor_putnikOd to kor_putnikDo; otherwise they get the single
		// code kor_javna. odreagujZa fills in the name for each filled code.
		if(Procedure.kor_ovl_apl == 7) { //putnik
			if (Dodatak.piramida()) {
				putnik = Procedure.kor_putnikOd;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
				
				putnikDo = Procedure.kor_putnikDo;
				// The "to" lookup runs after the "from" lookup, so the shared name field ends up
				// showing the upper code's name.
				txtPutnikDo.setText(""+putnikDo);
				NazivPoKljucuListener.odreagujZa(txtPutnikDo);
			} else {
				putnik = Procedure.kor_javna;
				txtPutnik.setText(""+putnik);
				NazivPoKljucuListener.odreagujZa(txtPutnik);
			}
		}

		// odreagujZa looks up the komitent name for the code just set.
		txtSifrak.setText(""+sifrak);
		NazivPoKljucuListener.odreagujZa(txtSifrak);
		
		// The default range covers the whole of godina, from the first of January to the last of
		// December, in dd.MM.yyyy form.
		txtDatumOd.setText("01.01."+godina);
		txtDatumDo.setText("31.12."+godina);


		SwingUtil.setFocusTo(txtSifrak, true);
		SwingUtil.setFocusTo(txtPutnik, true);		
		SwingUtil.setFocusTo(txtKonto, true);
		SwingUtil.setFocusTo(txtDatumOd, true);
		SwingUtil.setFocusTo(txtDatumDo, true);

		// The report runs at once through the first component of panelE. Its name depends on
		// CARINA_DEVIZE.
		printPressed(super.panelE.getComponent(0), "Analitika po komitentima",
				Opcija.ukljuceno(Opcija.CARINA_DEVIZE) ? "analitikapokontuikomDevize" : "analitikapokontuikom");
	}

	@Override
	protected void initComponents() {
		txtSifrak = SwingUtil.createSelectAllTextField(55, true, 4);
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtSifrak.setDocument(new NumberDocument(11));
		// Name fields are 40 narrower when fw is below 1.
		txtSifrakNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 190 : 230);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));

		boolean opcKrusik = Opcija.ukljuceno(Opcija.KRUSIK_KASA);
		kasaKupac = Opcija.ukljuceno(Opcija.KASA_KUPAC);
		kasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		
		if (opcKrusik) {
			String putnik_korisnik = Procedure.kor_roditelj;
			if (putnik_korisnik.trim().length()>0) {
				SystemOut.println("gore");
				// With KRUSIK_KASA on and kor_roditelj filled, the putnik code is fixed and cannot
				// be edited.
				txtPutnik = SwingUtil.createReadOnlyTextField(55);
				txtPutnik.setText(putnik_korisnik);
			} else {
				txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
			}
		} else if(Procedure.kor_ovl_apl == 7) { //putnik
			txtPutnik = SwingUtil.createReadOnlyTextField(55, 4);
		} else {
			txtPutnik = SwingUtil.createSelectAllTextField(55, true, 4);
		}

		txtPutnik.addFocusListener(new ProveraUnosaListener(this));
		// setDocument swaps in a new, empty document, so any text put into txtPutnik above is
		// dropped. That is why both constructors set txtPutnik's text again when the KRUSIK_KASA
		// branch applies.
		txtPutnik.setDocument(new NumberDocument(6));		

		if (Dodatak.piramida() ) {
			// With piramida the name field is 55 narrower (135 instead of 190, or 175 instead of
			// 230). That leaves room for the 55-wide txtPutnikDo, which joins the same row only in
			// that case.
			txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 135 : 175);
		} else {
			txtPutnikNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 190 : 230);
		}

		txtPutnik.addFocusListener(new NazivPoKljucuListener(txtPutnik, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnik.addKeyListener(KeyListeners.browsePutnik(txtPutnik, application));

		if(Procedure.kor_ovl_apl == 7) { //putnik
			txtPutnikDo = SwingUtil.createReadOnlyTextField(55, 4);
		} else {
			txtPutnikDo = SwingUtil.createSelectAllTextField(55, true, 4);
		}
		
		txtPutnikDo.addFocusListener(new ProveraUnosaListener(this));
		txtPutnikDo.setDocument(new NumberDocument(6));		

		// txtPutnikDo writes into the same name field as txtPutnik. Whichever lookup runs last
		// decides the name shown.
		txtPutnikDo.addFocusListener(new NazivPoKljucuListener(txtPutnikDo, txtPutnikNatpis, "PUTNIK", "SIFRA", "NAZIV"));
		txtPutnikDo.addKeyListener(KeyListeners.browsePutnik(txtPutnikDo, application));

		txtKupac = SwingUtil.createSelectAllTextField(65, true, 4);
		txtKupac.addFocusListener(new ProveraUnosaListener(this));
		txtKupac.setDocument(new NumberDocument(6));

		txtKupacNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 180 : 220);
		txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis, "kupac", "SIFRA", "NAZIV"));
		txtKupac.addKeyListener(KeyListeners.browseKupac(txtKupac, application));

		txtKonto = SwingUtil.createSelectAllTextField(120, true);
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKonto.setDocument(new StringDocument(200));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(Procedure.fw<1 ? 125 : 165);
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application, true));

		txtDatumOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
		txtDatumOd.setDocument(new DateDocument());
		
		txtDatumDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
		txtDatumDo.setDocument(new DateDocument());
		
		txtIznosOd = SwingUtil.createSelectAllTextField(75, true, 4);
		txtIznosOd.addFocusListener(new ProveraUnosaListener(this));
		txtIznosOd.setDocument(new NumberDocument(6, 2));
		
		txtIznosDo = SwingUtil.createSelectAllTextField(75, true, 4);
		txtIznosDo.addFocusListener(new ProveraUnosaListener(this));
		txtIznosDo.setDocument(new NumberDocument(6, 2));

		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(99, 18, 14, 4, Color.red, Color.white);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(99, 18, 14, 4, Color.red, Color.white);

		txtSaldo = SwingUtil.createReadOnlyTextField(99, 18, 14, 4, Color.red, Color.white);

		radioDatumDokSort = SwingUtil.createJRadioButton("Sort. dok.", true);
		radioDatumValutaSort = SwingUtil.createJRadioButton("Sort. val.", false);
		
		radioDatumDok = SwingUtil.createJRadioButton("Dat. d.", true);
		radioDatumDok.addActionListener(this);
		radioDatumNalog = SwingUtil.createJRadioButton("Dat. n.", false);
		radioDatumNalog.addActionListener(this);
		radioDatumValute = SwingUtil.createJRadioButton("Dat. v.", false);
		radioDatumValute.addActionListener(this);
		radioDatumRacun = SwingUtil.createJRadioButton("Dat. r.", false);
		radioDatumRacun.addActionListener(this);

		radioNazivKomt = SwingUtil.createJRadioButton("Naziv", false);
		radioSifraKomt = SwingUtil.createJRadioButton("Šifra", true);
		
		radioSaM1 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "A" : "M1", false);
		radioBezM1 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM1 = SwingUtil.createJRadioButton("Svi", true);
		radioSaUg = SwingUtil.createJRadioButton(Dodatak.falcon() ? "B" : "Ug", false);
		radioBezUg = SwingUtil.createJRadioButton("Bez", false);
		radioSviUg = SwingUtil.createJRadioButton("Svi", true);
		radioSaM2 = SwingUtil.createJRadioButton(Dodatak.falcon() ? "C" : "M2", false);
		radioBezM2 = SwingUtil.createJRadioButton("Bez", false);
		radioSviM2 = SwingUtil.createJRadioButton("Svi", true);
		radioSaMo = SwingUtil.createJRadioButton(Dodatak.falcon() ? "D" : "Mo", false);
		radioBezMo = SwingUtil.createJRadioButton("Bez", false);
		radioSviMo = SwingUtil.createJRadioButton("Svi", true);
		
		radioPutnikKomt = SwingUtil.createJRadioButton("Putnik komitent", false);
		radioPutnikPromet = SwingUtil.createJRadioButton("Putnik promet", true);
		
		// When the option's value is 3, "Sve" starts selected, and otherwise "Knjiženo" does. This
		// only matters while ZABRANJENO_BRISANJE is on; layoutComponentsCenter forces "Sve" when
		// the option is off.
		double opcijaBezBrisanjaIznos = Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);

		radioKnjizeno = SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos != 3);
		radioNeknjizeno = SwingUtil.createJRadioButton("Neknjiženo", false);
		radioSve = SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos == 3);
		
		radioKM = SwingUtil.createJRadioButton("KM", true);
		radioEUR = SwingUtil.createJRadioButton("EUR", false);

		radioDomacaValuta = SwingUtil.createJRadioButton("Domaća Valuta", true);
		radioInoValuta = SwingUtil.createJRadioButton("INO Valuta", false);

		txtKamata = SwingUtil.createSelectAllTextField(25, true);
		txtKamata.addFocusListener(new ProveraUnosaListener(this));
		// The interest flag holds at most one character.
		txtKamata.setDocument(new StringDocument(1));
		
		txtUgovor = SwingUtil.createSelectAllTextField(40, true, 4);
		txtUgovor.addFocusListener(new ProveraUnosaListener(this));
		txtUgovor.setDocument(new NumberDocument(6));

}

	@Override
	protected void layoutComponentsCenter(Container aContainer) {

		JPanel panelGlavni = createBorderPane();

		JPanel panelPolja = createGridPane(0, 1);

		boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
		// The putnik radio group needs PUTNIK switched on with its value exactly 1, unless TRIGEMA
		// is on.
		boolean opcija_putnik_iznos = Opcija.ukljuceno(Opcija.PUTNIK) && Opcija.vrednostInt(Opcija.PUTNIK) == 1;

		JPanel panelOpcije = createFlowPane();
		
		
		JPanel gridRadioGroups = createGridPane(0, 1);
		
		
		ArrayList< JRadioButton> rBtns = new ArrayList<JRadioButton>();
		
		rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);

		// The booked/unbooked/all group is shown only with ZABRANJENO_BRISANJE on. Without it the
		// choice is fixed to "Sve" and cannot be changed.
		if(opcijaBezBrisanja)
			panelOpcije.add(SwingUtil.createRadioGroupPane( rBtns , false));
		else {
			radioKnjizeno.setSelected(false);
			radioSve.setSelected(true);
		}

		// The KM/EUR choice is offered only when verzija is "B", in either letter case.
		if (Opcije.verzija.equalsIgnoreCase("B")) {
			rBtns = new ArrayList<JRadioButton>();

			rBtns.add(radioKM);
			rBtns.add(radioEUR);

			panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns , false ));
		}
		
		if (opcija_carina_devize) {
			
			rBtns = new ArrayList<JRadioButton>();
			
			rBtns.add(radioDomacaValuta);
			rBtns.add(radioInoValuta);
			
			panelOpcije.add(SwingUtil.createRadioGroupPane( rBtns , false));
		}
		
		gridRadioGroups.add(panelOpcije);
		
		if (opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA)) {
			
			rBtns = new ArrayList<JRadioButton>();
			
			rBtns.add(radioPutnikPromet);
			rBtns.add(radioPutnikKomt);
			
			JPanel panelRadioPutnik = createFlowPane();
			
			panelRadioPutnik.add(SwingUtil.createRadioGroupPane( rBtns , false));
			gridRadioGroups.add(panelRadioPutnik);
		} 
		
		panelGlavni.add(gridRadioGroups, BorderLayout.NORTH);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 62));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		panelPolja.add(row);
		
		// The Kupac row appears only when KASA_KUPAC is on and its value is exactly 2.
		if (kasaKupac && kasaKupacKredit==2) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Kupac:", 62));
			row.add(txtKupac);
			row.add(txtKupacNatpis);
			panelPolja.add(row);
		}
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Putnik:", 62));
		row.add(txtPutnik);
		if (Dodatak.piramida()) {
			row.add(txtPutnikDo);
		}
		row.add(txtPutnikNatpis);
		panelPolja.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Konto:", 62));
		row.add(txtKonto);
		row.add(txtKontoNatpis);
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:", 62));
		row.add(txtDatumOd);
		row.add(SwingUtil.createJLabel("Do:", 45));
		row.add(txtDatumDo);
		// The interest flag is laid out only for komunalac_bn.
		if (Dodatak.komunalac_bn()) {
			row.add(SwingUtil.createJLabel("Kamata (K):", 15));
			row.add(txtKamata);
		}
		panelPolja.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Iznos od:", 62));
		row.add(txtIznosOd);
		row.add(SwingUtil.createJLabel("Do:", 45));
		row.add(txtIznosDo);
		// The contract field is laid out only for termonova.
		if (Dodatak.termonova()) {
			row.add(SwingUtil.createJLabel("Ugovor:", 15));
			row.add(txtUgovor);
		}
		
		panelPolja.add(row);
		
		// Radio groups sit at the top and the filter fields at the bottom.
		panelGlavni.add(panelPolja, BorderLayout.SOUTH);
		
		aContainer.add(panelGlavni);
	}

}
