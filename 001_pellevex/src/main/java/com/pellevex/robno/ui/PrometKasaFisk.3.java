package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.util.JLabelShadow;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import nove.pomocne.Mreza;

/**
 * Cash register entry screen on top of BaznaKasa; the option flags below decide which rows and
 * fields the layouts add, so they must be set before layoutComponentsUnos runs.
 */
public class PrometKasaFisk extends BaznaKasa {

	protected int idSkladista = 0;
	private int idSaradnika = 0;
	private boolean opcijaFiskalnaKasaGaleb = false;
	String putanjaZaFiskalniStampac = "";
	private boolean opcijaKrusikKasa;
	private double opcijaKasaKupacKredit = 0;
	private boolean opcijaKasaKupacObracun = false;
	private boolean opcijaLalaILaco = false;
	private boolean opcijaMultilevel = false;

	private JTextField txtVozilo; // uz odabir saradnika multilevel prodaje (opc: multilevel)
	private JTextField txtVoziloNatpis; // uz odabir saradnika multilevel prodaje (opc: multilevel)
	private JTextField txtSifraSkladista;
	private JTextField txtNazivSkladista;
	private JTextField txtVrstaSkladista;
	private JTextField txtGotovinaIliRacun;
	private JTextField txtBrojRacuna;
	private JTextField txtSto;
	private JTextField txtKasa_sat;
	private JTextField txtKasa_min;
	private JTextField txtBrojDanaZaPlacanje;
	private JTextField txtValuta;
	private JTextField txtPutnik;
	private JTextField txtTipVozila;
	private JTextField txtRegBroj;
	private JTextField txtPutnikNaziv;
	private JTextField txtSifraKomitenta;
	private JTextField txtSifraKomitentaNatpis;
	private JTextField txtSaradnik;
	private JTextField txtSaradnikNatpis;
	private JTextField txtNacinplacanja;
	private JTextField txtPopust;
	private JTextField txtPreporucena;
	private JTextField txtLbZ;
	private JTextField txtGbZ;
	private JTextField txtLbO;
	private JTextField txtGbO;
	private JTextField txtSifrakSaldo;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzpdv;
	private JTextField txtRedniBroj;

	protected JTextField txtBar;
	protected JTextField txtSifran;
	protected JTextField txtSifranNatpis;
	protected JTextField txtSifranJedMj;
	protected JTextField txtSifranKompak;
	protected JTextField txtKolicina;

	private JTextField txtCena;
	private JTextField txtRabvel;
	private JTextField txtUkupno;
	private JTextField txtKusur;
	private JTextField txtZalihe;
	private JTextField txtSerija;
	private JTextField txtRadiFokusa;
	private JTextField txtSaldo;
	private JTextField txtSaldoBodova;
	private JTextField txtSaldoTezine;
	private JTextField txtRabat;

	private JLabelShadow txtSaldo1;

	private JLabel labelSerijski;

	private JLabel labelPrazan;

	private JLabel labelPrazan1;

	private JTextField txtSifraKupac;

	private JTextField txtSifraKupacNatpis;

	private JTextField txtKupacSaldo;

	private JTextField txtBarKod;
	
	private JTextField txtBod;
	
	private JButton btnDeleteDok;
	
	private JTextField txtKartica;
	
	private JTextField txtNabcena;
	
	private JTextField txtProdCena;
	
	private JTextField txtProcRabat;
	
	private JTextField txtLokacijaArtikla;

	private JTextField txtAmbalaza;

	private JTextField txtPoslovna;
	
	private JTextField txtPoslovnaNaziv;

	private void traziBodove() {
		// Points are looked up only once a saradnik is chosen; with id 0 the four fields keep
		// their last values.
		if (idSaradnika != 0) {
			
			// The lookup runs on its own thread so the form stays usable while the procedure runs.
			// The fields are cleared first so old points are not shown during the wait.
			Runnable zadatak = () -> {
				txtLbZ.setText("");
				txtLbO.setText("");
				txtGbZ.setText("");
				txtGbO.setText("");
				
				// Date.getYear is years since 1900 and getMonth is zero based, so 2024-03-15 is
				// passed as 2024 and 3.
				Double[] brojTrenutnihBodova = Procedure.brojTrenutnihBodova(idSaradnika, idSaradnika, datum.getYear() + 1900, datum.getMonth() + 1, new Double[] { 0D, 0D, 0D, 0D });
				// Result index order is LbZ, LbO, GbZ, GbO, which differs from the screen order
				// LbZ, GbZ, LbO, GbO.
				txtLbZ.setText(NumberUtil.round(brojTrenutnihBodova[0], 2) + "");
				txtLbO.setText(NumberUtil.round(brojTrenutnihBodova[1], 2) + "");
				txtGbZ.setText(NumberUtil.round(brojTrenutnihBodova[2], 2) + "");
				txtGbO.setText(NumberUtil.round(brojTrenutnihBodova[3], 2) + "");
			};
			new Thread(zadatak).start();

		}
	}

	protected void traziGresku() {
		// The base path is joined without a separator, so it must already end with one. With the
		// Galeb option the printer writes its files into the FROM_FP subfolder.
		String putanjaDoLogFoldera = putanjaZaFiskalniStampac + (opcijaFiskalnaKasaGaleb ? "FROM_FP/" : "");
		File file = new File(putanjaDoLogFoldera);
		// A missing or non-directory folder means there is nothing to read, so the method returns
		// quietly.
		if (!file.exists() || !file.isDirectory()) {
			return;
		}
		File fileGreske = new File(putanjaDoLogFoldera + "greske");
		if (!fileGreske.exists())
			fileGreske.mkdir();
		File[] listaFajlova = (new File(putanjaDoLogFoldera)).listFiles();
		for (int i = 0; i < listaFajlova.length; i++) {
			// Only .err files are handled, so the greske subfolder and other printer files are
			// skipped.
			if (listaFajlova[i].getAbsolutePath().endsWith(".err")) {
				SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(listaFajlova[i].getAbsolutePath()));

				// The archive name uses the time of day to the second, for example 14:05:09 gives
				// greske/Greska140509.err.
				String vreme = (new SimpleDateFormat("HHmmss")).format(new Date());
				String novoImeFajla = putanjaDoLogFoldera + "greske/Greska" + vreme;
				
				novoImeFajla += ".err";
				
				// The original is deleted only after a successful copy. If the copy fails, the
				// error is shown again on the next call.
				if (CopyFile.copyFile(listaFajlova[i].getAbsolutePath(), novoImeFajla))
					listaFajlova[i].delete();
			}
		}
	}

	protected void layoutComponentsUnos(final Container aContainer) {
		// One column grid, so each flow pane added below becomes one row.
		JPanel content = createGridPane(0, 1);
		final Color boja = new Color(26, 79, 173);
		content.setBackground(boja);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladi\u0161te:", 75, 16));
		red.add(txtSifraSkladista);
		red.add(txtNazivSkladista);
		red.add(txtVrstaSkladista);
		red.add(SwingUtil.createJLabel("Got/Ra\u010d:", 87, 16));
		red.add(txtGotovinaIliRacun);
		red.add(SwingUtil.createJLabel("Ra\u010dun:", 63, 16));
		red.add(txtBrojRacuna);
		if (Opcija.ukljuceno(Opcija.VERESIJA))
			red.add(txtKartica);
		red.add(SwingUtil.createJLabel(Nazivi.Vrijeme(true), 80, 16));
		red.add(txtKasa_sat);
		red.add(txtKasa_min);
		red.add(SwingUtil.createJLabel("Valuta:", 65, 16));
		red.add(txtBrojDanaZaPlacanje);
		red.add(txtValuta);

		content.add(red);

		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 75, 16));
		red.add(txtSifraKomitenta);
		red.add(txtSifraKomitentaNatpis);
		red.add(SwingUtil.createJLabel("Saldo:", 86, 16));
		red.add(txtSifrakSaldo);
		red.add(SwingUtil.createJLabel("Pdv:", 80, 16));
		red.add(txtPdv);
		red.add(SwingUtil.createJLabel("%:", 63, 16));
		red.add(txtIzpdv);
		content.add(red);


		red = createFlowPane();
		
		if (opcijaMultilevel) {
			red.add(SwingUtil.createJLabel("Saradnik:", 75, 16));
			red.add(txtSaradnik);
			red.add(txtSaradnikNatpis);
			
			red.add(SwingUtil.createJLabel("Vozilo:", 85, 16));
			red.add(txtVozilo);
			red.add(txtVoziloNatpis);
	
			red.add(SwingUtil.createJLabel("Preporu\u010dena:", 125, 16));
			red.add(txtPreporucena);
	
			red.add(SwingUtil.createJLabel("Pla\u0107anja (G/A/V/P):", 162, 16));
			red.add(txtNacinplacanja);
					
			content.add(red);
			red = createFlowPane();
		}

		if (opcijaLalaILaco) {
			red.add(SwingUtil.createJLabel("Poslovna:", 75, 16));
			red.add(txtPoslovna);
			red.add(txtPoslovnaNaziv);

			red.add(SwingUtil.createJLabel("Lokacija:", 85, 16));
			red.add(txtLokacijaArtikla);
			
			content.add(red);

			red = createFlowPane();
			red.add(SwingUtil.createJLabel("Nab." + Nazivi.cijena(true), 75, 16));
			red.add(txtNabcena);
			red.add(SwingUtil.createJLabel("Prod." + Nazivi.cijena(true), 85, 16));
			red.add(txtProdCena);
			red.add(SwingUtil.createJLabel("Proc.rabata:", 85, 16));
			red.add(txtProcRabat);
			
			content.add(red);
		}
		if (opcijaKrusikKasa) {
			red.add(SwingUtil.createJLabel("Putnik:", 60, 16));
			red.add(txtPutnik);
			red.add(txtPutnikNaziv);
	
			red.add(SwingUtil.createJLabel("Tip.vozila:", 90, 16));
			red.add(txtTipVozila);
	
			red.add(SwingUtil.createJLabel("Reg.br.:", 198, 16));
			red.add(txtRegBroj);

			content.add(red);
			red = createFlowPane();
		}
		
		// This row appears when the KASA_KUPAC option is on. The saldo label then shows the unused
		// bonus in obracun mode.
		if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
			red.add(SwingUtil.createJLabel("Kupac:", 75, 16));
			red.add(txtBarKod);
			red.add(txtSifraKupac);
			red.add(txtSifraKupacNatpis);
			red.add(SwingUtil.createJLabel(opcijaKasaKupacObracun ? "Neiskori\u0161teni bonus:" : "Saldo:", 206, 16));
			red.add(txtKupacSaldo);
			
			content.add(red);
			red = createFlowPane();
		}
		
		if (opcijaMultilevel) {


			red.add(SwingUtil.createJLabel("Lb_Z:", 75, 16));
			red.add(txtLbZ);
	
			red.add(SwingUtil.createJLabel("Gb_Z:", 113, 16));
			red.add(txtGbZ);
	
			red.add(SwingUtil.createJLabel("Lb_O:", 85, 16));
			red.add(txtLbO);
	
			red.add(SwingUtil.createJLabel("Gb_O:", 161, 16));
			red.add(txtGbO);
	
			red.add(SwingUtil.createJLabel("Popust(%):", 118, 16));
			red.add(txtPopust);
		}
		// The last pending row is always added, even when no option put anything in it.
		content.add(red);

		// natpisi kolona stavke: Rbr, Sto, Artikal, Serijski, Amb., Kolicina, Cena, Rabat, Zalihe, Iznos
		red = createFlowPane();
		
		labelPrazan = SwingUtil.createJLabel("", 24, 16); // prazna labela zbog narednog reda iz txtRedniBroj-a
		red.add(labelPrazan);
		red.add(SwingUtil.createJLabel("Rbr", txtRedniBroj, 4, 16));
		if (Opcije.kasa_sto)
			red.add(SwingUtil.createJLabel("Sto", txtSto, 4, 16));
		red.add(SwingUtil.createJLabel("Artikal", txtBar, 4, 16));

		labelSerijski = SwingUtil.createJLabel("Serijski broj", txtSerija, 4, 16);

		red.add(labelSerijski);
		if (opcijaLalaILaco)
			red.add(SwingUtil.createJLabel("Amb.", txtAmbalaza, 4, 16));
		red.add(SwingUtil.createJLabel("Koli\u010dina", txtKolicina, 4, 16));

		red.add(SwingUtil.createJLabel(Nazivi.Cijena(false), txtCena, 4, 16));
		red.add(SwingUtil.createJLabel("Rabat %", txtRabvel, 4, 16));
		red.add(SwingUtil.createJLabel("Rabat", txtIznosrab, 4, 16));
		red.add(SwingUtil.createJLabel("", txtRadiFokusa, 4, 16));
		red.add(SwingUtil.createJLabel("Zalihe", txtZalihe, 4, 16));
		red.add(SwingUtil.createJLabel("Prodajni iznos", txtUkupno, 4, 16));
		content.add(red);

		// polja za unos stavke
		red = createFlowPane();
		labelPrazan1 = SwingUtil.createJLabel("", 24, 16); // prazna labela zbog narednog reda iz txtRedniBroj-a
		red.add(labelPrazan1);
		red.add(txtRedniBroj);
		
		// This if controls only the txtSto line after the blank line.
		if (Opcije.kasa_sto)

		red.add(txtSto);
		red.add(txtBar);
		
		red.add(txtSerija);
		
		if (opcijaLalaILaco)
			red.add(txtAmbalaza);
		red.add(txtKolicina);
		red.add(txtCena);
		red.add(txtRabvel);
		red.add(txtIznosrab);

		red.add(txtRadiFokusa);
		red.add(txtZalihe);
		red.add(txtUkupno);
		content.add(red);

		if (Opcija.ukljuceno(Opcija.VELICINE)) 
			rasporediPoljaZaVelicine(content);
		else {
			red = createFlowPane();
			red.add(SwingUtil.createJLabel("\u0160ifra:", 75, 16));
			red.add(txtSifran);
			red.add(txtSifranNatpis);
	
			// The narrower JM label in multilevel mode leaves room for the Bod field in the same
			// row.
			red.add(SwingUtil.createJLabel("JM:", (opcijaMultilevel ? 11 : 58), 16));
			red.add(txtSifranJedMj);
			if (opcijaMultilevel) {
				red.add(SwingUtil.createJLabel("Bod:", 88, 16));
				red.add(txtBod);
			}
			red.add(SwingUtil.createJLabel("Pak:", opcijaMultilevel ? 86 : 86, 16));
			red.add(txtSifranKompak);
	
			content.add(red);
		}
		aContainer.add(content);
	}
	
	/**
	 * Empty hook. When VELICINE is on, it replaces the sifra row, and a subclass has to lay out
	 * those fields itself.
	 */
	protected void rasporediPoljaZaVelicine(JPanel prozor) {};

	protected void layoutComponentsSaldo(final Container aContainer) {
		// The KASA_KUPAC option value is read here. Only 1 or 2 show the Kredit button; any other
		// value gets a 60 px blank label so the grid cell stays filled.
		opcijaKasaKupacKredit = Opcija.vrednostDouble(Opcija.KASA_KUPAC);
		JPanel row = createFlowPane();
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Opis", "")), btnDeleteDok));
		
		row.add(createGridLabTxt(createButton(new IzvStampaPodatakaAction(this, "Kartica", "")),

				opcijaKasaKupacKredit == 1 || opcijaKasaKupacKredit == 2 ? createButton(new IzvStampaPodatakaAction(this, "Kredit", "")) : SwingUtil.createJLabel("", 60, 16)));
		if (opcijaMultilevel) {
			row.add(createGridLabTxt(SwingUtil.createJLabel("Bodovi:", 70, 16), SwingUtil.createJLabel("Te\u017eina:", 70, 16)));
			row.add(createGridLabTxt(txtSaldoBodova, txtSaldoTezine));
			row.add(SwingUtil.createJLabel("Kusur:", Procedure.fw > 1 ? 110 : 60, 16));
			row.add(txtKusur);
		} else {
			// Without the bodovi and tezina columns, the Kusur label is widened to take their
			// space.
			row.add(SwingUtil.createJLabel("Kusur:", Procedure.fw > 1 ? 255 : 190, 16));
			row.add(txtKusur);
		}
		row.add(createGridLabTxt(SwingUtil.createJLabel("Iznos:", 60, 16), SwingUtil.createJLabel("Rabat:", 60, 16)));
		row.add(createGridLabTxt(txtSaldo, txtRabat));
		row.add(SwingUtil.createJLabel(" ", 5, 14));
		row.add(txtSaldo1);

		aContainer.add(row);
	}

	@Override
	public void onShow() {
		// Left outer joins return a document with no items as one row with null item columns. RBR
		// DESC puts the newest item on top.
		final String SQL_LIST = "select PS.RBR,N.SIFRA as ARTIKAL," + (Opcije.serija ? "PS.SERIJA as SERIJA, " : "") + " N.NAZIV as NAZIV_ARTIKLA,PS.KOL,PS.MALCEN as CENA, PS.RABVEL as RABAT, PS.IZNMALD as UKUPNO "
				+ " FROM " + TABELA_PROMET + " as P "
				+ " LEFT OUTER JOIN " + TABELA_STAVKA_PROMETA + " AS PS on P.ID=PS.PROMETID "
				+ " LEFT OUTER JOIN nomen AS N on PS.NOMENID=N.ID " + " WHERE  P.SKLAID=? " + (Opcije.viseGodina ? " AND P.GODINA=? " : "") + " and P.VRPROM=? and P.DOK=?  ORDER BY PS.RBR DESC";

		// Parameters must follow placeholder order: SKLAID, GODINA only when viseGodina, VRPROM,
		// DOK.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(idSkladista);
		if (Opcije.viseGodina)
			params.add(godina);
		params.add(izlaz_kasa);
		params.add(brojDokumenta);

		modelMreze.setQuery(SQL_LIST, params);
		configureTable();
	}

	@Override
	protected void configureTable() {

		// With no columns, for example before any query result, there is nothing to size.
		if (modelMreze.getColumnCount() == 0)
			return;
		Mreza.podesiKolonu(getTable(), "RBR", 40);
		Mreza.podesiKolonu(getTable(), "ARTIKAL", 50, 60, 70);
		Mreza.podesiKolonu(getTable(), "NAZIV_ARTIKLA", 220, 230, 490);
		Mreza.podesiKolonu(getTable(), "KOL", 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "CENA", Nazivi.CIJENA(false), 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "RABAT", 60, 65, 100);
		Mreza.podesiKolonu(getTable(), "UKUPNO", 80, 85, 100);
		// SERIJA is not sized here and keeps whatever the base configuration gives it.
		super.configureTable();
	}
}
