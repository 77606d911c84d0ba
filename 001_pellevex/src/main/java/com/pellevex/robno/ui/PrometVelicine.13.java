package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class PrometVelicine extends PrometFrame {

	private String vrstaPromjene;
	private double kolicina;
	private String trosak;

	private double izPorezIznos;
	private double nabavniIznos;
	private double marza;
	private double iznosMarze;
	private double iznosProdajni;
	private double porezProcenat;

	private JTextField txtVrstaPromjene;
	private JTextField txtDokument;
	private JTextField txtDaniZaValutu;
	private JTextField txtDatumValuta;
	private JTextField txtSifraKomitenta;
	private JTextField txtPrenosnoSkladiste;
	private JTextField txtRacun;
	private JTextField txtJci;
	private JTextField txtKurs;
	private JTextField txtOpis;
	private JTextField txtPdvDodatak1;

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

	private JLabel lblTrosakPosto1;
	private JLabel lblTrosakIznos1;
	private JLabel lblTrosakPosto2;
	private JLabel lblTrosakIznos2;

	//Velicina
	private JTextField txtKol1;
	private ArrayList<JTextField> listTxtKolicina;
	private ArrayList<JTextField> listTxtVelicina;
	private ArrayList<JTextField> listTxtZalihe;

	private double kol1;
	private double kol2;
	private double kol3;
	private double kol4;
	private double kol5;
	private double kol6;
	private double kol7;
	private double kol8;
	private double kol9;
	private double kol10;
	private double kol11 = 0;
	private double kol12 = 0;
	private double kol13 = 0;
	private double kol14 = 0;
	private double kol15 = 0;
	private double kol16 = 0;
	private double kol17 = 0;
	private double kol18 = 0;
	private double kol19 = 0;
	private double kol20 = 0;

	private FocusTraversalPolicy createFocusTraversalPolicy(final FocusTraversalPolicy defaultPolicy) {
		return new FocusTraversalPolicy() {

			// cases not handled below are delegated to the default policy
			FocusTraversalPolicy ftp = defaultPolicy;

			@Override
			public Component getComponentAfter(Container aContainer, Component aComponent) {

				SystemOut.println("GET COMPONENT KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");

				// For PU the transfer warehouse field is shown and its name lookup runs before
				// focus moves to it. Other entry types hide that field. If neither condition
				// holds, the later checks apply.
				if (aComponent.equals(txtVrstaPromjene)) {
					if (uslovIzlaz()) {

						return txtDokument;

					} else if (uslovUlaz()) {

						if (txtVrstaPromjene.getText().trim().equalsIgnoreCase("PU")) {

							vidljivostZaPrenosnoSkladiste(true);
							NazivPoKljucuListener.odreagujZa(txtPrenosnoSkladiste);

							return txtPrenosnoSkladiste;

						} else {

							vidljivostZaPrenosnoSkladiste(false);
						}

					}
				}

				if (aComponent == txtArtikal) {

					// This runs before the size check, so it fires whether or not size fields are
					// shown.
					CitanjaPoTab2Listener.odreagujZa(txtKolicina);

					if (txtKol1.isVisible()) {

						ProveraUnosaListener.odreagujZa(txtKolicina);
						return txtKol1;

					}
				}

				if (listTxtKolicina.contains(aComponent)) {

					// The last size field, or a hidden next one, leads to the total quantity. So
					// visible size fields must form an unbroken run from the first.
					if (listTxtKolicina.indexOf(aComponent) == listTxtKolicina.size() - 1) {
						return txtKolicina;
					} else {

						Component nextComponent = listTxtKolicina.get(listTxtKolicina.indexOf(aComponent) + 1);
						return nextComponent.isVisible() ? nextComponent : txtKolicina;

					}
				}

				// Outgoing documents end the row at the buttons. Incoming ones continue to the
				// cost type.
				if (aComponent == txtIznosRabata) {

					if (uslovIzlaz()) {

						return pnlButtons.getComponent(0);

					} else if (uslovUlaz()) {

						return txtTrosak;

					}

				}

				if (aComponent == txtTrosak) {

					// Only "T" shows the four cost fields. Any other value hides them, and the
					// default order takes over.
					if (txtTrosak.getText().trim().equalsIgnoreCase("T")) {

						vidljivostTrosakPolja(true);
						return txtTrosakPosto1;

					} else {

						vidljivostTrosakPolja(false);

					}

				}

				if (aComponent == txtTrosakIznos2)
					return txtMarza;

				if (aComponent == txtIznosProdajni)
					return pnlButtons.getComponent(0);
				else
					return ftp.getComponentAfter(aContainer, aComponent);
			}

			@Override
			public Component getComponentBefore(Container aContainer, Component aComponent) {

				if (aComponent == txtKol1)
					return txtArtikal;

				// Going back from the total quantity lands on the last visible size field. If none
				// is visible, the later checks and the default policy decide.
				if (aComponent == txtKolicina)
					for (int i = listTxtKolicina.size() - 1; i >= 0; i--) {

						if (listTxtKolicina.get(i).isVisible())
							return listTxtKolicina.get(i);

					}

				if (aComponent == txtTrosakPosto1)
					return txtIznosRabata;

				// This checks the trosak field, not the text in txtTrosak, so the two must agree
				// for the backward order to mirror the forward one.
				if (aComponent == txtMarza && trosak.equalsIgnoreCase("T"))
					return txtTrosakIznos2;

				if (aComponent == pnlButtons.getComponent(0)) {

					if (uslovIzlaz()) {

						return txtIznosRabata;

					} else if (uslovUlaz()) {

						return txtIznosProdajni;

					}
				}

				return ftp.getComponentBefore(aContainer, aComponent);
			}

			@Override
			public Component getFirstComponent(Container aContainer) {

				return ftp.getFirstComponent(aContainer);
			}

			@Override
			public Component getLastComponent(Container aContainer) {

				return ftp.getLastComponent(aContainer);
			}

			@Override
			public Component getDefaultComponent(Container aContainer) {

				return ftp.getDefaultComponent(aContainer);
			}

		};
	}

	public void vidljivostTrosakPolja(boolean promjena) {

		lblTrosakPosto1.setVisible(promjena);
		txtTrosakPosto1.setVisible(promjena);

		lblTrosakIznos1.setVisible(promjena);
		txtTrosakIznos1.setVisible(promjena);

		lblTrosakPosto2.setVisible(promjena);
		txtTrosakPosto2.setVisible(promjena);

		lblTrosakIznos2.setVisible(promjena);
		txtTrosakIznos2.setVisible(promjena);

	}

	void clear() {

		txtArtikal.setText("");
		txtKolicina.setText("");
		txtCijenaFakturna.setText("");
		txtIznosFakturni.setText("");
		txtRabat.setText("");
		txtIznosRabata.setText("");
		txtTrosak.setText("");
		txtTrosakPosto1.setText("");
		txtTrosakIznos1.setText("");
		txtMarza.setText("");
		txtIznosMarza.setText("");
		txtCijenaProdajna.setText("");
		txtIznosProdajni.setText("");

		txtFRCijena.setText("");
		txtNabavnaCijena.setText("");
		txtIznosFR.setText("");
		txtIznosNabavni.setText("");
		txtIzIznosPorez.setText("");

		// This assumes each of the three size lists holds at least twenty fields. Fewer would
		// throw IndexOutOfBoundsException.
		for (int i = 0; i < 20; i++) {
			listTxtVelicina.get(i).setText("");
			listTxtKolicina.get(i).setText("");
			listTxtZalihe.get(i).setText("");
		}

		clearArtikal();
	}

	public void clearArtikal() {

		txtArtikalSifraRO.setText("");
		txtArtikalNazivRO.setText("");
		txtArtikalJMRO.setText("");
		txtArtikalKompak.setText("");
		txtZalihe.setText("");
		txtZalihePrenosnogSkladista.setText("");
		txtZaliheIzlaz.setText("");
		txtPorez.setText("");
		txtMarzaOstatak.setText("");
		txtMarzaOstatakProc.setText("");
		txtRabatOstatakProc.setText("");

	}

	public void updateKolicine() {

		// Rounding the sum of the twenty size quantities to two decimals keeps float residue out
		// of the total field.
		kolicina = NumberUtil.round(kol1 + kol2 + kol3 + kol4 + kol5 + kol6 + kol7 + kol8 + kol9 + kol10 + kol11 + kol12
				+ kol13 + kol14 + kol15 + kol16 + kol17 + kol18 + kol19 + kol20, 2);

		txtKolicina.setText(kolicina + "");

	}

	public boolean provjeraUnosa() {

		if (vrstaPromjene.equalsIgnoreCase("M")) {

			// Takes the tax out of a gross sale amount. With a sale of 120 at 20%, 120 / 1.2 =
			// 100, so the tax is 20.
			izPorezIznos = NumberUtil.round(iznosProdajni - (iznosProdajni / (porezProcenat / 100 + 1)), 2);

		} else if (vrstaPromjene.equalsIgnoreCase("V")) {
			// For V no tax is taken out. Any other type keeps the izPorezIznos left from the
			// previous call.
			izPorezIznos = 0;
		}

		iznosMarze = NumberUtil.round(iznosProdajni - izPorezIznos - nabavniIznos, 2);

		// Margin is a percent of the purchase amount, to three decimals. With sale 120, tax 20 and
		// purchase 80, the margin amount is 20 and the margin 25.000.
		marza = NumberUtil.round((iznosMarze * 100) / nabavniIznos, 3);

		// This always returns true, so callers never see a failed check here.
		return true;

	}

	void fokusabilnostZaPrenosnice(boolean fokusability) {

		vidljivostZaPrenosnoSkladiste(fokusability);

		txtDaniZaValutu.setFocusable(!fokusability);
		txtDatumValuta.setFocusable(!fokusability);
		// The invoice field stays focusable on transfers when Dodatak.tesoro() is true.
		txtRacun.setFocusable(!fokusability || Dodatak.tesoro());
		txtJci.setFocusable(!fokusability);
		txtKurs.setFocusable(!fokusability);
		txtOpis.setFocusable(!fokusability);
		txtSifraKomitenta.setFocusable(!fokusability);
		txtPdvDodatak1.setFocusable(!fokusability);

	}

	/**
	 * Returns three values in this order: remaining margin amount, remaining margin as a percent
	 * of the sale value, and remaining margin as a percent of the purchase amount. Any warehouse
	 * type other than M or V gives three zeros. Example for M with quantity 10, price 12, purchase
	 * 80, tax 20, discount 5: margin 120 - 80 - 20 = 20, remainder 15, 15*100/120 = 12.5 and
	 * 15*100/80 = 18.75.
	 */
	ArrayList<Double> racunanjeOstatkaRucRab(String aVrstaSkladista, double aKolicina, double aNomenklaturnaCijena,
			double aNabavniIznos, double aIznosPoreza, double aIznosRabata) {

		double marzaOM = 0;
		double marzaPM = 0;
		double marzaOstatekOM = 0;
		double marzaOstatekPM = 0;
		double rabatOstatekPM = 0;

		ArrayList<Double> lista = new ArrayList<Double>();

		if (aVrstaSkladista.equalsIgnoreCase("M")) {
			marzaOM = (aKolicina * aNomenklaturnaCijena) - aNabavniIznos - aIznosPoreza;
			marzaPM = (marzaOM * 100) / (aKolicina * aNomenklaturnaCijena);
			marzaOstatekOM = (marzaOM - aIznosRabata);
			marzaOstatekPM = (marzaOM - aIznosRabata) * 100 / (aNabavniIznos);
			rabatOstatekPM = (marzaOM - aIznosRabata) * 100 / (aKolicina * aNomenklaturnaCijena);
		}
		if (aVrstaSkladista.equalsIgnoreCase("V")) {
			marzaOM = (aKolicina * aNomenklaturnaCijena) - aNabavniIznos;
			marzaPM = (marzaOM * 100) / aNabavniIznos;
			marzaOstatekOM = (marzaOM - aIznosRabata);
			marzaOstatekPM = (marzaOM - aIznosRabata) * 100 / (aNabavniIznos);
			rabatOstatekPM = (marzaOM - aIznosRabata) * 100 / (aKolicina * aNomenklaturnaCijena);
		}

		lista.add(marzaOstatekOM);
		lista.add(rabatOstatekPM);
		lista.add(marzaOstatekPM);

		return lista;
	}

}
