package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Frame for outgoing goods movement, opened on a given warehouse, movement type and document; tab
 * order changes with the trupac and daska flags.
 */
public class PrometIzlazTrupci 
extends PrometFrame
{
	
	/**
	 * Konstruktor
	 * Otvara frame sa zadanim skladistem, vrstom promjene i dokumentom
	 * @param aApp aplikacija
	 * @param aSifras sifra skladista
	 * @param aGodina godina
	 * @param aVrprom vrsta promjene
	 * @param aDok broj dokumenta
	 */
	public PrometIzlazTrupci(Application aApp, int aSifras, int aGodina, String aVrprom, int aDok) {
		super(aApp);
		
		setTitle("Izlazni promet (Velicine)");
		
		mdlSpisak = new DBTableModel();
		
		// Every lookup reads trupac and daska at call time, so changing them takes effect on the
		// next Tab without rebuilding the policy. Components not listed here give null. Components
		// are compared by identity, because Component does not override equals.
		fokus = new FocusTraversalPolicy() {	
			
			@Override
			public Component getLastComponent(Container aContainer) {		
				// Requires pnlButtons to hold at least one component; the first one ends the
				// traversal.
				return pnlButtons.getComponent(0);
			}			
			
			@Override
			public Component getFirstComponent(Container aContainer) {		
				return txtSifraSkladista;
			}
			
			@Override
			public Component getDefaultComponent(Container aContainer) {		
				return txtSifraSkladista;
			}			
			
			@Override
			public Component getComponentBefore(Container aContainer, Component aComponent) {
				Component lCom = null;
				
				if (aComponent.equals(txtVrstaPromjene)) {
					lCom = txtSifraSkladista;
				}
				else if (aComponent.equals(txtDokument)) {
					lCom = txtVrstaPromjene;
				}
				else if (aComponent.equals(txtDatumFakt)) {
					lCom = txtDokument;
				}
				else if (aComponent.equals(txtDatumIsporuke)) {
					lCom = txtDatumFakt;
				}
				else if (aComponent.equals(txtDaniZaValutu)) {
					lCom = txtDatumIsporuke;
				}
				else if (aComponent.equals(txtDatumValuta)) {
					lCom = txtDaniZaValutu;
				}
				else if (aComponent.equals(txtRacun)) {
					lCom = txtDatumValuta;
				}
				else if (aComponent.equals(txtSifraKomitenta)) {
					lCom = txtRacun;
				}
				else if (aComponent.equals(txtSifraPoslovneJedinice)) {
					lCom = txtSifraKomitenta;
				}
				else if (aComponent.equals(txtVozilo)) {
					lCom = txtSifraPoslovneJedinice;
				}
				else if (aComponent.equals(txtAvans)) {
					lCom = txtVozilo;
				}
				else if (aComponent.equals(txtPdvDN)) {
					lCom = txtAvans;
				}
				else if (aComponent.equals(txtPdvDodatak)) {
					lCom = txtPdvDN;
				}
				else if (aComponent.equals(txtRedniBrojStavke)) {
					lCom = txtPdvDodatak;
				}
				else if (aComponent.equals(txtSifraArtikla)) {
					lCom = txtRedniBrojStavke;
				}
				else if (aComponent.equals(txtKolobroj)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtBrojKomada)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtDuzina)) {
					// With neither flag set this yields null. trupac is tested first, so it wins
					// if both are set.
					if (trupac) lCom = txtKolobroj;
					else if (daska) lCom = txtBrojKomada;
				}
				else if (aComponent.equals(txtPrecnik)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtSirina)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtDebljina)) {
					lCom = txtSirina;
				}else if (aComponent.equals(txtKolicina)) {
					// Without daska the quantity field is reached straight from the item code, so
					// going back returns there.
					if (daska) lCom = txtDebljina;
					else if (!daska) lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtNomenklaturnaCijena)) {
					lCom = txtKolicina;
				}
				else if (aComponent.equals(txtAkcijskiRabat)) {
					lCom = txtNomenklaturnaCijena;
				}
				else if (aComponent.equals(txtRabatProcenat)) {
					lCom = txtAkcijskiRabat;
				}
				else if (aComponent.equals(txtRabatVrijednost)) {
					lCom = txtRabatProcenat;
				}
				else if (aComponent.equals(txtRadiFokusa)) {
					lCom = txtRabatVrijednost;
				}
				else if (aComponent.equals(pnlButtons.getComponent(0))) {
					// Mirrors the forward path: trupac reaches the button from txtPrecnik, daska
					// from txtRadiFokusa. With neither flag set this gives null.
					if (trupac) lCom = txtPrecnik;
					else if (daska) lCom = txtRadiFokusa;
				}
				
				return lCom;
			}
			
			@Override
			public Component getComponentAfter(Container aContainer, Component aComponent) {
				Component lCom = null;
				
				if (aComponent.equals(txtSifraSkladista) ) {
					lCom = txtVrstaPromjene;
				}
				else if (aComponent.equals(txtVrstaPromjene)) {
					lCom = txtDokument;
				}
				else if (aComponent.equals(txtDokument)) {
					lCom = txtDatumFakt;
				}
				else if (aComponent.equals(txtDatumFakt)) {
					lCom = txtDatumIsporuke;
				}
				else if (aComponent.equals(txtDatumIsporuke)) {
					lCom = txtDaniZaValutu;
				}
				else if (aComponent.equals(txtDaniZaValutu)) {
					lCom = txtDatumValuta;
				}
				else if (aComponent.equals(txtDatumValuta)) {
					lCom = txtRacun;
				}
				else if (aComponent.equals(txtRacun)) {
					lCom = txtSifraKomitenta;
				}
				else if (aComponent.equals(txtSifraKomitenta)) {
					lCom = txtSifraPoslovneJedinice;
				}
				else if (aComponent.equals(txtSifraPoslovneJedinice)) {
					lCom = txtVozilo;
				}
				else if (aComponent.equals(txtVozilo)) {
					lCom = txtAvans;
				}
				else if (aComponent.equals(txtAvans)) {
					// nakon avansa nema sljedece komponente
					
				}
				else if (aComponent.equals(txtPdvDN)) {
					lCom = txtPdvDodatak;
				}
				else if (aComponent.equals(txtPdvDodatak)) {
					lCom = txtRedniBrojStavke;
				}
				else if (aComponent.equals(txtRedniBrojStavke)) {
					lCom = txtSifraArtikla;
				}
				else if (aComponent.equals(txtSifraArtikla)) {
					if (trupac) lCom = txtKolobroj;
					else if (daska) lCom = txtBrojKomada;
					else if (!trupac && !daska) lCom = txtKolicina;
				}
				else if (aComponent.equals(txtKolobroj)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtDuzina)) {
					// txtDuzina is shared by both paths, so the next field depends on the flag;
					// with neither set this is null.
					if (trupac) lCom = txtPrecnik;
					else if (daska) lCom = txtSirina;
				}
				else if (aComponent.equals(txtPrecnik)) {
					lCom = pnlButtons.getComponent(0);
				}
				else if (aComponent.equals(txtBrojKomada)) {
					lCom = txtDuzina;
				}
				else if (aComponent.equals(txtSirina)) {
					lCom = txtDebljina;
				}
				else if (aComponent.equals(txtDebljina)) {
					lCom = txtKolicina;
				}
				else if (aComponent.equals(txtKolicina)) {
					lCom = txtNomenklaturnaCijena;
				}
				else if (aComponent.equals(txtNomenklaturnaCijena)) {
					lCom = txtAkcijskiRabat;
				}
				else if (aComponent.equals(txtAkcijskiRabat)) {
					lCom = txtRabatProcenat;
				}
				else if (aComponent.equals(txtRabatProcenat)) {
					lCom = txtRabatVrijednost;
				}
				else if (aComponent.equals(txtRabatVrijednost)) {
					lCom = txtRadiFokusa;
				}
				else if (aComponent.equals(txtRadiFokusa)) {
					lCom = pnlButtons.getComponent(0);
				}
				
				return lCom;
			}
		};	
		
		tblSpisak.setModel(mdlSpisak);
		
		godina = Procedure.godina_preduzeca;
		
		// Options are read once here; later changes need a new frame.
		opcijaAkcijskiRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);

		sifraSkladista = aSifras;
		// Runs after the company year is assigned above, so the constructor argument is the value
		// kept.
		godina = aGodina;
		vrstaPromjene = aVrprom;
		dokument = aDok;
		
		// Marks that the frame was opened with a preset warehouse, movement type and document.
		drugiKonstruktor = true;		
		
		// Converts the int to text; 12 becomes "12".
		txtSifraSkladista.setText(sifraSkladista + "");
		txtVrstaPromjene.setText(vrstaPromjene);
		txtDokument.setText(dokument + "");
		
		// Packs before requesting focus so the components are laid out first.
		pack();
		
		SwingUtil.setFocusTo(txtSifraSkladista, true);
		// Called after the warehouse field, so txtVrstaPromjene is the last field focus is
		// requested for.
		SwingUtil.setFocusTo(txtVrstaPromjene, true);
		
	}
	
	private int sifraSkladista = 0;
	private String vrstaPromjene;
	private int dokument = 0;
	private int godina = 0;
	
	boolean opcijaAkcijskiRabat = false;
	boolean opcija_trupci = false;
	
	boolean trupac = false;
	boolean daska = false;	
	
	boolean drugiKonstruktor = false;
	
	private javax.swing.JTextField txtSifraSkladista;
	private javax.swing.JTextField txtVrstaPromjene;
	private javax.swing.JTextField txtDokument;
	private javax.swing.JTextField txtDatumFakt;
	private javax.swing.JTextField txtDatumIsporuke;
	private javax.swing.JTextField txtDatumValuta;
	private javax.swing.JTextField txtDaniZaValutu; 
	private javax.swing.JTextField txtRacun;
	private javax.swing.JTextField txtSifraKomitenta;
	private javax.swing.JTextField txtSifraPoslovneJedinice;
	private javax.swing.JTextField txtVozilo;
	private javax.swing.JTextField txtAvans;
	private javax.swing.JTextField txtPdvDN;
	private javax.swing.JTextField txtPdvDodatak;
	private javax.swing.JTextField txtRedniBrojStavke;
	private javax.swing.JTextField txtSifraArtikla;
	private javax.swing.JTextField txtKolicina;
	private javax.swing.JTextField txtNomenklaturnaCijena;
	private javax.swing.JTextField txtAkcijskiRabat;
	private javax.swing.JTextField txtRabatProcenat;
	private javax.swing.JTextField txtRabatVrijednost;
	private javax.swing.JTextField txtRadiFokusa;	
	
	private javax.swing.JTextField txtKolobroj;
	private javax.swing.JTextField txtBrojKomada;
	private javax.swing.JTextField txtDuzina;
	private javax.swing.JTextField txtPrecnik;
	private javax.swing.JTextField txtSirina;
	private javax.swing.JTextField txtDebljina;	
	
	private FocusTraversalPolicy fokus;

	private DBTableModel mdlSpisak;
	
}
