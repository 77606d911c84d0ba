package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometIzlazEuro extends PrometFrame {
	private JLabel lblKolobroj;
	private JLabel lblBrojKomada;
	private JLabel lblDuzina;
	private JLabel lblPrecnik;
	private JLabel lblSirina;
	private int sifras = 0;
	private int sklaid = 0;
	boolean fisk_galeb = false;
	boolean fisk_kimtek = false;
	String opcFiskalPutanja = "";
	
	private JCheckBox checkBrziUnos;
	
	@Override
	public void actionPerformed(ActionEvent e) {	
		// With quick entry checked, any action sent to this frame returns focus to the warehouse
		// field, ready for the next item.
		if(checkBrziUnos.isSelected())
			SwingUtil.setFocusTo(txtSifras, true);
	}
		
	// Shows error files written by the fiscal device and moves them into the "greske" folder
	private void traziGresku() {
		// Galeb and Kimtek devices write into the FROM_FP/ subfolder of the fiscal path; other
		// devices write straight into the fiscal path. The same suffix rule is repeated for the
		// archive path, so the two must change together.
		File file = new File(opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) ); 
		
		if(file.exists() && file.isDirectory()) {
			File[] fList = file.listFiles();	
					
			for(int i=0; i<fList.length;i++) {
				// Only the exact endings ".err" and ".ERR" are matched; a mixed-case ending such
				// as ".Err" is neither shown nor moved.
				if(fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
					String greska = FileRead.readFile(fList[i].getAbsolutePath());
					
					// A "Cannot open file" error (#132) is not shown to the user, but it is still
					// archived and removed below, so it will not come up again.
					if(!greska.contains("(Greška #132): Cannot open file")) {
						SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
					}
					Date datumw = new Date();
					// The archive name is built from the current time, with one added to the
					// minutes and to the seconds. For example, 14:05:09 gives "Greska140610.err",
					// and 14:59:59 gives "Greska146060.err". Two errors handled in the same second
					// get the same name.
					String uhvatiFajl = opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) + "greske/Greska"+ NumberUtil.formatNumber(datumw.getHours(), "00")+NumberUtil.formatNumber(datumw.getMinutes()+1, "00")+NumberUtil.formatNumber(datumw.getSeconds()+1, "00")+".err";
					File fileGreske = new File(opcFiskalPutanja+  (fisk_galeb || fisk_kimtek ? "FROM_FP/" : "" ) + "greske");
					
					// The "greske" folder is created on first use, before the copy that needs it.
					if(!fileGreske.exists())
						fileGreske.mkdir();
					
					// The original file is deleted only when the copy reports success. A failed
					// copy leaves it in place, so it is shown again on the next call.
					if(CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl))
						fList[i].delete();
				}
			}
		}
	}	
	
	private JTextField txtV1_Zal;
	private JTextField txtV2_Zal;
	private JTextField txtV3_Zal;
	private JTextField txtV4_Zal;
	private JTextField txtV5_Zal;
	private JTextField txtV6_Zal;
	private JTextField txtV7_Zal;
	private JTextField txtV8_Zal;
	private JTextField txtV9_Zal;
	private JTextField txtV10_Zal;
	private JTextField txtV11_Zal;
	private JTextField txtV12_Zal;
	private JTextField txtV13_Zal;
	private JTextField txtV14_Zal;
	private JTextField txtV15_Zal;
	private JTextField txtV16_Zal;
	private JTextField txtV17_Zal;
	private JTextField txtV18_Zal;
	private JTextField txtV19_Zal;
	private JTextField txtV20_Zal;
	private JTextField txtEurcen;
	private JTextField txtRokTrajanja;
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
	private JTextField txtVel12;
	private JTextField txtVel13;
	private JTextField txtVel14;
	private JTextField txtVel15;
	private JTextField txtVel16;
	private JTextField txtVel17;
	private JTextField txtVel18;
	private JTextField txtVel19;
	private JTextField txtVel20;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDok;
	private JTextField txtDpo;
	private JTextField txtDpor;
	private JTextField txtBrDana;
	private JTextField txtValuta;
	private JTextField txtRacun;
	private JTextField txtSifrak;
	private JTextField txtSaradnik;
	private JTextField txtSifrakNatpis;
	private JTextField txtSaradnikNatpis;
	private JTextField txtPutnik;
	private JTextField txtPutnikNatpis;
	private JTextField txtVoziloReg;
	private JTextField txtBod;
	private JTextField txtSifrakSaldo;
	private JTextField txtSifrakSaldoUkupno;
	private JTextField txtPoslovna;
	private JTextField txtPoslovnaNatpis;
	private JTextField txtPdvDN;
	private JTextField txtPdv_dod;
	private JTextField txtPdv_dodNatpis;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtIznosrab;
	private JTextField txtPdv;
	private JTextField txtIzPdv;
	private JTextField txtPsOpis;
	private JTextField txtRbr;
	private JTextField txtSifran;
	private JTextField txtSerija;
	private JTextField txtSifranNatpis;
	private JTextField txtSifranJedMj;
	private JTextField txtSifranKompak;
	private JTextField txtKol;
	private JTextField txtMalcen;
	private JTextField txtNabavnaCijena;
	private JTextField txtAkcRabat;
	private JTextField txtRabvel;
	private JTextField txtProdcena;
	private JTextField txtProdiznos;
	private JTextField txtZalihe;
	private JTextField txtBar;
	private JTextField txtAvans;
	private JTextField txtMarzaOstatak;
	private JTextField txtMarzaOstatakProc;
	private JTextField txtRabatOstatakProc;
	private JTextField txtPoslCena;
	private JTextField txtPoslRabat;
	private JTextField txtRadiFokusa;
	boolean opcKasaFiskal = false;
	boolean opcKasaFiskalCarina = false;
	boolean opcija_psopis = false;
	boolean opcija_multilevel = false;
	boolean opcija_putnik = false;
	boolean opcija_trupci = false;
	boolean opcija_velicina = false;
	
	/**
	 * The option flags are read first because the rows below depend on them. sklaid is the ID of
	 * the first "skla" row for this company and warehouse, or 0 when none matches.
	 */
	protected void layoutComponentsUnos(Container aContainer) {
		opcija_trupci = Opcija.ukljuceno(Opcija.TRUPCI);
		opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
		opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		JPanel content = createGridPane(0, 1);
		JPanel content1 = createBorderPane();
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 75));	
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		row.add(txtSifrasVrsta);			
		row.add(SwingUtil.createJLabel("Vrprom:", 90));
		row.add(txtVrprom);
		row.add(txtVrpromNatpis);
		row.add(SwingUtil.createJLabel("Dok:", 47));
		row.add(txtDok);	
		row.add(SwingUtil.createJLabel("Porez:", 73));
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("%:",49));
		row.add(txtIzPdv);		
		content.add(row);			
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
		row.add(txtDpo);
		row.add(SwingUtil.createJLabel("Datum isporuke:", 110));
		row.add(txtDpor);
		row.add(SwingUtil.createJLabel("Valuta:", 90));
		row.add(txtBrDana);
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Račun:",47));
		row.add(txtRacun);
		row.add(SwingUtil.createJLabel("Saldo:",73));
		row.add(txtSifrakSaldo);			
		row.add(txtSifrakSaldoUkupno);		
		content.add(row);
		
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Komitent:", 75));
		row.add(txtSifrak);
		row.add(txtSifrakNatpis);
		row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
		row.add(txtPoslovna);
		row.add(txtPoslovnaNatpis);
		// Version "B" gets a label width of 73 and every other version gets 71, so this column
		// stays aligned with the "Porez:" and "Saldo:" labels above it.
		row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true), Opcije.verzija.equalsIgnoreCase("B") ? 73 : 71));
		row.add(txtPoslCena);
		row.add(SwingUtil.createJLabel("Rab%:", 69));
		row.add(txtPoslRabat);
		content.add(row);
		
		row = createFlowPane();
		if(opcija_multilevel) {			
			row.add(SwingUtil.createJLabel("Saradnik:", 75));
			row.add(txtSaradnik);
		    row.add(txtSaradnikNatpis);
		    content.add(row);
		    
		    row = createFlowPane();
		}		
		row.add(SwingUtil.createJLabel("Vozilo:", 75));
		row.add(txtVozilo);
		row.add(txtVoziloNatpis);
		row.add(txtVoziloReg);
		row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
		row.add(txtAvans);
		row.add(SwingUtil.createJLabel("Pdv(D/N):", Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S") ? 60 : 100));
		row.add(txtPdvDN);	
		
		// Only versions "B" and "S" show the additional VAT field. "S" labels it "POPDV:" and
		// shows its description on a separate row further down.
		if(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
			row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:", 59));
			row.add(txtPdv_dod);	
		}
		content.add(row);
		
		row = createFlowPane();	
		// When the traveller option is off, the row created just above is never added. It is
		// replaced by a new row below.
		if(opcija_putnik) {
			row.add(SwingUtil.createJLabel("Putnik:", 75));
			row.add(txtPutnik);
			row.add(txtPutnikNatpis);
			content.add(row);
			
			row = createFlowPane();
		}	
		
		row = createFlowPane();
		if(opcija_psopis) {
			row.add(SwingUtil.createJLabel("Opis:", 75));
			row.add(txtPsOpis);
		}
		else {
			row.add(checkBrziUnos);
			if(Opcije.apoteka)
				row.add(checkFondCena);
		}
		
		content.add(row);	
		
		if(Opcije.verzija.equalsIgnoreCase("S")) {
			row = createFlowPane();
			row.add(txtPdv_dodNatpis);	
			content.add(row);
		}
		
		// This label row and the field row after it must add the same components, in the same
		// order and under the same conditions. Otherwise the labels no longer sit above their
		// fields.
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Rbr", txtRbr));
		row.add(SwingUtil.createJLabel("Artikal", txtBar));		
		if(opcija_trupci)
			row.add(SwingUtil.createJLabel("Kvalitet: ", txtKvalitet, 2));
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
		if(Opcije.serija)
			row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
		row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
		row.add(SwingUtil.createJLabel("Količina", txtKol));
		row.add(SwingUtil.createJLabel("         EUR "), txtEurcen);
		row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false), txtMalcen));
		row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
		row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
		row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
		
		// txtRadiFokusa goes before the sale price, unless the customs fiscal register is used or
		// the discount is derived from the sale price. In those cases it goes after the sale
		// amount, and the matching check at 326 places it there. Both pairs of checks must stay
		// the same in the field row.
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(SwingUtil.createJLabel("", txtRadiFokusa));
		row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false), txtProdcena));						
		row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
		
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(SwingUtil.createJLabel("", txtRadiFokusa));
		
		content.add(row);
		
		row = createFlowPane();		
		row.add(txtRbr);	
		row.add(txtBar);	
		if(opcija_trupci)
			row.add(txtKvalitet);	
		if(Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK))
			row.add(txtSerija);
		if(Opcije.serija)
			row.add(txtRokTrajanja);
		row.add(txtZalihe);
		row.add(txtKol);
		row.add(txtEurcen);
		row.add(txtMalcen);		
		row.add(txtAkcRabat);
		row.add(txtRabvel);
		row.add(txtIznosrab);	
		
		if(!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(txtRadiFokusa);	
		row.add(txtProdcena);		
		row.add(txtProdiznos);		
		
		if(opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE))
			row.add(txtRadiFokusa);	
		
		content.add(row);
		
		// In size mode each index N forms one column: txtVelN is the size, txtKolN the quantity
		// and txtVN_Zal the stock. Up to 20 sizes are laid out, in three rows that must stay in
		// the same order.
		if(opcija_velicina) {
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));	
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			row.add(txtSifranKompak);
			
			content.add(row);
			
			row = createFlowPane();
			row.add(txtVel1);
			row.add(txtVel2);
			row.add(txtVel3);
			row.add(txtVel4);
			row.add(txtVel5);
			row.add(txtVel6);
			row.add(txtVel7);
			row.add(txtVel8);
			row.add(txtVel9);
			row.add(txtVel10);
			row.add(txtVel11);
			row.add(txtVel12);
			row.add(txtVel13);
			row.add(txtVel14);
			row.add(txtVel15);
			row.add(txtVel16);
			row.add(txtVel17);
			row.add(txtVel18);
			row.add(txtVel19);
			row.add(txtVel20);
			content.add(row);				
			
			row = createFlowPane();
			row.add(txtKol1);
			row.add(txtKol2);
			row.add(txtKol3);
			row.add(txtKol4);
			row.add(txtKol5);
			row.add(txtKol6);
			row.add(txtKol7);
			row.add(txtKol8);
			row.add(txtKol9);
			row.add(txtKol10);
			row.add(txtKol11);
			row.add(txtKol12);
			row.add(txtKol13);
			row.add(txtKol14);
			row.add(txtKol15);
			row.add(txtKol16);
			row.add(txtKol17);
			row.add(txtKol18);
			row.add(txtKol19);
			row.add(txtKol20);
			content.add(row);
			
			row = createFlowPane();
			row.add(txtV1_Zal);
			row.add(txtV2_Zal);
			row.add(txtV3_Zal);
			row.add(txtV4_Zal);
			row.add(txtV5_Zal);
			row.add(txtV6_Zal);
			row.add(txtV7_Zal);
			row.add(txtV8_Zal);
			row.add(txtV9_Zal);
			row.add(txtV10_Zal);
			row.add(txtV11_Zal);
			row.add(txtV12_Zal);
			row.add(txtV13_Zal);
			row.add(txtV14_Zal);
			row.add(txtV15_Zal);
			row.add(txtV16_Zal);
			row.add(txtV17_Zal);
			row.add(txtV18_Zal);
			row.add(txtV19_Zal);
			row.add(txtV20_Zal);
			content.add(row);
		}		
		
		// The logs row is built only when that option is on, and it starts hidden. Code that later
		// touches rowTrupci or these labels depends on this same option.
		if(opcija_trupci) {
			rowTrupci = createFlowPane();
			lblKolobroj = SwingUtil.createJLabel("Kolobroj:",68);
			rowTrupci.add(lblKolobroj);
			rowTrupci.add(txtKolobroj);
			rowTrupci.add(txtRedniKoloBroj);
			lblBrojKomada = SwingUtil.createJLabel("Broj kom:", 70);
			rowTrupci.add(lblBrojKomada);
			rowTrupci.add(txtBrojKomada);
			lblDuzina = SwingUtil.createJLabel("Dužina(m):", 70);
			rowTrupci.add(lblDuzina);
			rowTrupci.add(txtDuzina);
			lblPrecnik = SwingUtil.createJLabel("Prečnik(cm):", 77);
			rowTrupci.add(lblPrecnik);
			rowTrupci.add(txtPrecnik);
			lblSirina = SwingUtil.createJLabel("Širina(cm):",69);
			rowTrupci.add(lblSirina);
			rowTrupci.add(txtSirina);
			lblDebljina = SwingUtil.createJLabel("Debljina(cm):", 78);
			rowTrupci.add(lblDebljina);
			rowTrupci.add(txtDebljina);
			content.add(rowTrupci);	
			
			trupciRedSetUnvisible();	
		}
		
		// The item code fields are placed either in the size block or in this row, never in both,
		// because a Swing component can belong to only one parent.
		if(!opcija_velicina) {
			row = createFlowPane();		
			row.add(SwingUtil.createJLabel("Šifra:", 35));	
			row.add(txtSifran);
			row.add(txtSifranNatpis);
			row.add(txtSifranJedMj);
			// The purchase price field is shown only to users whose authorisation level is 4.
			if(Procedure.ovlascenje == 4)
				row.add(txtNabavnaCijena);
			row.add(txtSifranKompak);
			row.add(SwingUtil.createJLabel("RUC ost:", 60));
			row.add(txtMarzaOstatak);		
			row.add(SwingUtil.createJLabel("%", 20));
			row.add(txtMarzaOstatakProc);
			row.add(SwingUtil.createJLabel("Rab.ost.%", 60));
			row.add(txtRabatOstatakProc);		
			if(opcija_multilevel) {
				row.add(SwingUtil.createJLabel("Bod:", 39));
				row.add(txtBod);			
			}		
			content.add(row);
		}		
		// With a fiscal register, the input grid is placed at the bottom of a border pane, leaving
		// the other areas of that pane free. Without one, the grid is added directly.
		if(opcKasaFiskal)
			content1.add(content, BorderLayout.SOUTH);
		
		aContainer.add(opcKasaFiskal ? content1 : content);				
	}		
}
