/*
 * Sale entry screen for items sold in up to twenty sizes, with three rows of fields: size labels,
 * quantities per size and stock per size. The item record gives the size code, citanjeTab2Velicine
 * reads labels V1..V20 for that code, and citanjeTab2Zalihe works out the stock for each size from
 * the "lager" table. naEkranTab2 shows those values and hides each column whose label is empty.
 * saEkrana reads the typed quantities, postaviUkupnuKolicinu sums them into kolicina, and
 * KOL1..KOL20 are written and read back through dodajUpisZaVelicine and procitajKolicine.
 * lostFocus moves focus from the barcode field into the size fields and back out to the total.
 */
package com.pellevex.robno.ui.kasa;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.ui.PrometKasaFisk;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.DoubleStream;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.Uporedi;

public class PrometKasaVelicine extends PrometKasaFisk {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The count also fixes the column suffixes 1..20 used for KOL, V, KOLUL and KOLIZ.
	 */
	public static final int BROJ_POLJA = 20; // ne menjati inicijalnu vrednost da ne bi puklo nesto u bazi vezano za velicine
	
	private int sifraVelicine = 0;
	/**
	 * naEkranTab2 calls isEmpty on each entry, so citanjeTab2Velicine must have filled this array
	 * first; it stores "" when nothing is found.
	 */
	private String vrednostiVelicina[] = new String[BROJ_POLJA];
	private double vrednostiZaliha[] = new double[BROJ_POLJA];
	private double vrednostiKolicina[] = new double[BROJ_POLJA];
	private JTextField[] poljaVelicine;
	private JTextField[] poljaZalihe;
	private JTextField[] poljaKolicine;

	public PrometKasaVelicine(Application aplikacija, int smena, Date datum) {
		super(aplikacija, smena, datum);
	}

	public PrometKasaVelicine(Application aplikacija, int smena, Date datum, int sifraSkladista, int godina, String gotovinaIliRacun, int brojRacuna) {
		super(aplikacija, smena, datum, sifraSkladista, godina, gotovinaIliRacun, brojRacuna);
	}
	
	@Override
	protected void initComponents() {
		super.initComponents();
		
		poljaKolicine = new JTextField[BROJ_POLJA];
		poljaVelicine = new JTextField[BROJ_POLJA];
		poljaZalihe = new JTextField[BROJ_POLJA];
		
		for (int i=0 ; i<BROJ_POLJA ; i++) {
			// Quantity fields are 40 wide when Opcije.serija is on, otherwise 47.
			poljaKolicine[i] = SwingUtil.createSelectAllTextField(Opcije.serija ? 40 : 47, true, SwingConstants.RIGHT, 15);
			poljaKolicine[i].setDocument(new NumberDocument(9, 2));
			poljaKolicine[i].addFocusListener(new ProveraUnosaListener(this));
			poljaKolicine[i].addFocusListener(pratilacFokusa);
			
			poljaVelicine[i] = SwingUtil.createReadOnlyTextField(47, Color.black, 13);
			poljaZalihe[i] = SwingUtil.createReadOnlyTextField(47, SwingConstants.RIGHT, Color.black, 13);
		}
	}
	
	@Override
	protected void rasporediPoljaZaVelicine(JPanel prozor) {
		JPanel red;
				
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra i naziv artikla:", 10, 16, Color.WHITE));
		red.add(txtSifran);
		red.add(txtSifranNatpis);
		red.add(txtSifranJedMj);
		red.add(txtSifranKompak);
		prozor.add(red);

        red = createFlowPane();
        for (int i=0 ; i<poljaVelicine.length ; i++) red.add(poljaVelicine[i]);
        prozor.add(red);

        red = createFlowPane();
        for (int i=0 ; i<poljaKolicine.length ; i++) red.add(poljaKolicine[i]);
        prozor.add(red);

        red = createFlowPane();
        for (int i=0 ; i<poljaZalihe.length ; i++) red.add(poljaZalihe[i]);
        prozor.add(red);
	}
	
	@Override
	public void saEkrana() {
		super.saEkrana();
		
		for (int i=0 ; i<BROJ_POLJA ; i++) {
			// A blank or unparsable field counts as 0.
			vrednostiKolicina[i] = NumberUtil.strToDoubleDef(poljaKolicine[i].getText().trim(), 0);
		}
	}
	
	@Override
	protected boolean unosIspravanZaPoljaZaKolicine(Component polje) {
		// Entry checks here apply only when the component is one of the size quantity fields.
		return Uporedi.jednakBiloKojem(polje, poljaKolicine);
	}
	
	@Override
	protected void postaviUkupnuKolicinu() {
		// Rounding to two places removes float noise from the sum; for example 1.5 + 2.25 + 0.1
		// gives 3.85.
		kolicina = NumberUtil.round(DoubleStream.of(vrednostiKolicina).sum(), 2);
		txtKolicina.setText(kolicina+"");
	}
	
	@Override
	protected void dodajUpisZaVelicine() {
		for (int i=0 ; i<BROJ_POLJA ; i++) {
			dodajUpis("KOL"+(i+1), vrednostiKolicina[i]);
		}
	}
	
	@Override
	protected void procitajKolicine(CursorTableModel rs) {
		for (int i=0 ; i<BROJ_POLJA ; i++) {
			// When no line item was found, every size quantity resets to 0.
			vrednostiKolicina[i] = stavkaPronadjena ? rs.getDoubleAtCol("KOL"+(i+1)) : 0;
		}
	}
	
	@Override
	public void naEkranStavku() {
		for (int i=0 ; i<vrednostiKolicina.length ; i++) {
			poljaKolicine[i].setText(stavkaPronadjena ? vrednostiKolicina[i]+"" : "");
		}
		super.naEkranStavku();
	}
	
	@Override
	public void naEkranTab2() {
		for (int i=0 ; i<poljaVelicine.length ; i++) {
			poljaVelicine[i].setText(spoljnaPronadjena ? vrednostiVelicina[i] : "");
			poljaZalihe[i].setText(spoljnaPronadjena ? Double.toString(vrednostiZaliha[i]) : "");
			
			// Visibility depends only on the label; when no size record was found all labels are
			// "", so every column is hidden.
			boolean poljeJeVidljivo = !vrednostiVelicina[i].isEmpty();
			
			poljaVelicine[i].setVisible(poljeJeVidljivo);
			poljaKolicine[i].setVisible(poljeJeVidljivo);
			poljaZalihe[i].setVisible(poljeJeVidljivo);
		}
		super.naEkranTab2();
	}
	
	@Override
	protected void citanjeTab2Zalihe() {
		CursorTableModel lager;
		dodajUslov("SKLAID", idSkladista);
		dodajUslov("NOMENID", nomenid);
		
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		
		lager = readTab("lager");
		
		for (int i=0 ; i<vrednostiZaliha.length ; i++) {
			// KOLREZ is one column and is subtracted for every size; for example KOLUL3=10,
			// KOLIZ3=4 and KOLREZ=1 give 5 for the third size. An empty lager gives 0.
			vrednostiZaliha[i] = !lager.isEmpty() ? NumberUtil.round(lager.getDoubleAtCol("KOLUL"+(i+1))-lager.getDoubleAtCol("KOLIZ"+(i+1))-lager.getDoubleAtCol("KOLREZ"), 3) : 0; 
		}
	}
	
	@Override
	protected void citanjeTab2Velicine() {
		CursorTableModel rs;
		dodajUslov("SIFRA", sifraVelicine);
		rs = readTab("velicina");
		// The flag set here is also read by naEkranTab2 and citanjeTab2VelicinaIzNomenklature.
		spoljnaPronadjena = !rs.isEmpty();
		
		for (int i=0 ; i<vrednostiVelicina.length ; i++) {
			vrednostiVelicina[i] = spoljnaPronadjena ? rs.getStringAtCol("V"+(i+1)) : "";
		}
	}
	
	@Override
	protected void lostFocus(Component poljeIzgubiloFokus, Component poljeDobijaFokus) {
		// Going from the barcode field to the total quantity is sent instead to the first size
		// field, after all size fields are made focusable.
		if (poljeIzgubiloFokus == txtBar && poljeDobijaFokus == txtKolicina) {
			for (int i=0 ; i<BROJ_POLJA ; i++) poljaKolicine[i].setFocusable(true);
			SwingUtil.setFocusTo(poljaKolicine[0], true);
			return;
		}
		
		// The index is -1 when the field that lost focus is not a size quantity field; the check
		// below then does nothing.
		int indeksPolja = Arrays.asList(poljaKolicine).indexOf(poljeIzgubiloFokus);
		Object predhodnoPolje = null;
		
		// The first field has no previous field, so moving from it never counts as going back.
		if (indeksPolja > 0) {
			predhodnoPolje = poljaKolicine[indeksPolja-1];
		}
		
		
		boolean svaSledecaPoljaNevidljiva = true;
		for (int i=indeksPolja+1 ; i<poljaKolicine.length ; i++) {
			svaSledecaPoljaNevidljiva &= !poljaKolicine[i].isVisible();
		}
		
		// kad se napusti poslednje vidljivo polje kolicine (a fokus ne ide nazad na predhodno polje), prelazi se na ukupnu kolicinu
		if (indeksPolja != -1 && predhodnoPolje != poljeDobijaFokus && svaSledecaPoljaNevidljiva) {
			// For example, with sizes 1 to 5 visible, leaving the fifth field for any field other
			// than the fourth jumps to the total.
			SwingUtil.setFocusTo(txtKolicina, true);
			unosIspravanDo(txtKolicina);
			return;
		}
	}


	@Override
	protected void citanjeTab2VelicinaIzNomenklature(CursorTableModel rs) {
		// The size code is 0 when the item was not found; citanjeTab2Velicine then looks up size
		// record 0.
		sifraVelicine = spoljnaPronadjena ? rs.getIntAtCol("VELICINA") : 0;
	}
	
}
