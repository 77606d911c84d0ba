/*
 * A read-only window showing the most recent movement of one article for one partner in one
 * warehouse, with its date, due date, quantity, prices and discounts. The constructor stores the
 * three IDs, fills the header fields from its arguments and then calls citanje, which runs a
 * single query and fills the remaining fields. The constructor writes to the text fields right
 * after super(aApp), so they must already exist by then. Nothing can be edited, saved or deleted
 * here.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzlazIstorija extends ServisFrame {

        private static final long serialVersionUID = 6247611319750472914L;
        private JTextField txtSifras;
        private JTextField txtSifrasNatpis;
        private JTextField txtSifrasVrsta;
        private JTextField txtSifrak;
        private JTextField txtSifrakNatpis;
        private JTextField txtSifran;
        private JTextField txtSifranNatpis;
        private JTextField txtDpo;
        private JTextField txtValuta;
        private JTextField txtKol;
        private JTextField txtPoslCena;
        private JTextField txtPoslAkcija;
        private JTextField txtPoslRabat;
        private JTextField txtPoslProdcena;
        /**
         * Database IDs bound as the three query parameters in citanje, in the order warehouse,
         * partner, article; they stay 0 until the constructor sets them.
         */
        private int sklaid = 0;
        private int komtid = 0;
        private int nomenid = 0;

        /**
         * The numeric codes are shown by string concatenation, so a code of 0 appears as "0"
         * rather than an empty field.
         */
        public IzlazIstorija(Application aApp, int aSklaid, int aSifras, String aNazivSkla, String aVrstaSkla, int aKomtid, int aSifrak, String aNazivk, int aNomenid, int aSifran, String aNazivn) {
                super(aApp);
                setTitle("Istorija artikla za komitenta");
                sklaid = aSklaid;
                komtid = aKomtid;
                nomenid = aNomenid;
                txtSifras.setText(""+aSifras);
                txtSifrasNatpis.setText(aNazivSkla);
                txtSifrasVrsta.setText(aVrstaSkla);
                txtSifrak.setText(""+aSifrak);
                txtSifrakNatpis.setText(aNazivk);
                txtSifran.setText(""+aSifran);
                txtSifranNatpis.setText(aNazivn);
                // This must come after the IDs are assigned, because citanje binds them into its
                // query; pack then sizes the window to the filled fields.
                citanje();
                this.pack();
        }

        /**
         * Every field is created read-only, which is why saEkrana, upis and brisanje have nothing
         * to do.
         */
        protected void initComponents() {
                txtSifras = SwingUtil.createReadOnlyTextField(35, 4);
                txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
                txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
                txtSifrak = SwingUtil.createReadOnlyTextField(50, 4);
                txtSifrakNatpis = SwingUtil.createReadOnlyTextField(301);
                txtSifran = SwingUtil.createReadOnlyTextField(50, 4);
                txtSifranNatpis = SwingUtil.createReadOnlyTextField(301);
                txtDpo = SwingUtil.createReadOnlyTextField(70);
                txtValuta = SwingUtil.createReadOnlyTextField(70);
                txtKol = SwingUtil.createReadOnlyTextField(105, 4);
                txtPoslCena = SwingUtil.createReadOnlyTextField(105, 4);
                txtPoslAkcija = SwingUtil.createReadOnlyTextField(105, 4);
                txtPoslRabat = SwingUtil.createReadOnlyTextField(105, 4);
                txtPoslProdcena = SwingUtil.createReadOnlyTextField(105, 4);
        }

        /**
         * Each line is a flow row with a 107-wide label followed by its fields, stacked in a
         * single-column grid.
         */
        protected void layoutComponentsWest(Container aContainer) {
                JPanel content = createGridPane(0, 1);

                JPanel row = createFlowPane();
                row.add(SwingUtil.createJLabel("Skladište:", 107));
                row.add(txtSifras);
                row.add(txtSifrasNatpis);
                row.add(txtSifrasVrsta);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Komitent:", 107));
                row.add(txtSifrak);
                row.add(txtSifrakNatpis);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Artikal:", 107));
                row.add(txtSifran);
                row.add(txtSifranNatpis);
                content.add(row);

                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Datum:", 107));
                row.add(txtDpo);
                content.add(row);
                
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Valuta:", 107));
                row.add(txtValuta);
                content.add(row);
                
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Kol:", 107));
                row.add(txtKol);
                content.add(row);
                
                row = createFlowPane();
                // The label text for both price rows comes from Nazivi.cijena(false) rather than a
                // fixed word.
                row.add(SwingUtil.createJLabel("Nom. "+Nazivi.cijena(false)+":", 107));
                row.add(txtPoslCena);
                content.add(row);
                
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Akc Rab %:", 107));
                row.add(txtPoslAkcija);
                content.add(row);
                
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Rabat %:", 107));
                row.add(txtPoslRabat);
                content.add(row);
                
                row = createFlowPane();
                row.add(SwingUtil.createJLabel("Prod. "+Nazivi.cijena(false)+":", 107));
                row.add(txtPoslProdcena);
                content.add(row);
                
                aContainer.add(content);
        }

        protected void layoutComponentsEast(Container aContainer) {
        }

        protected void layoutComponentsNorth(Container aContainer) {
        }

        protected void layoutComponentsSouth(Container aContainer) {
        }

        @Override
        public void printPressed(Component aControl, String aName, String aReport) {
        }

        @Override
        public void saEkrana() {
                
        }

        /**
         * Always valid, since the user cannot type anything.
         */
        @Override
        public boolean unosIspravanDo(Component aControl) {
                return true;
        }

        /**
         * No writes are possible from this window; both save and delete report failure.
         */
        public boolean upis() {
                return false;
        }

        public boolean brisanje() {
                return false;
        }

        @Override
        public boolean citanje() {
                
                // This option decides which discount column the "Rabat %" field shows: REDRABAT
                // when it is on, RABVEL when it is off.
                boolean opcAkcRabat = Opcija.ukljuceno(Opcija.AKCIJSKI_RABAT);
                ArrayList<Object> params = new ArrayList<>();
                params.add(sklaid);
                params.add(komtid);
                params.add(nomenid);
                String sql_cena = " ";
                // Movements of type 'PK' are excluded, and ordering by date then document number,
                // both descending, with LIMIT 1 keeps only the latest; for two rows on the same
                // date with DOK 15 and 17, the one with 17 is shown.
                sql_cena = "SELECT DPO,VALUTA,KOL,MALCEN,RABVEL,AKC_RABAT,REDRABAT,IZNMALD,IZNOSRAB FROM promets AS PS "
                        + " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID WHERE P.SKLAID=? "
                        + "\tAND P.VRPROM<>'PK' AND P.KOMTID=? AND PS.NOMENID=? "
                        + " ORDER BY P.DPO DESC,P.DOK DESC LIMIT 1";

                CursorTableModel c_cena = DataCollector.vratiKursorZa(sql_cena, params);

                // slogPronadjen is inherited, not declared here; it records whether a row came
                // back and is also the return value.
                slogPronadjen = !c_cena.isEmpty();

                txtDpo.setText(slogPronadjen ? Util.formatDate(c_cena.getDateAtCol("DPO")) : "");
                txtValuta.setText(slogPronadjen ? Util.formatDate(c_cena.getDateAtCol("VALUTA")) : "");
                // The conditional mixes double and int, so the int 0 is promoted and an empty
                // result shows "0.0", not "0".
                txtKol.setText(""+(slogPronadjen ? c_cena.getDoubleAtCol("KOL") : 0));
                txtPoslCena.setText(""+(slogPronadjen ? c_cena.getDoubleAtCol("MALCEN") : 0));
                txtPoslAkcija.setText("" + (slogPronadjen ? c_cena.getDoubleAtCol("AKC_RABAT") : 0));
                txtPoslRabat.setText("" +(slogPronadjen ? c_cena.getDoubleAtCol(opcAkcRabat? "REDRABAT":"RABVEL") : 0));
                // The net unit price is (IZNMALD - IZNOSRAB) / KOL rounded to 3 decimals; for
                // example, 100 - 0 over a quantity of 3 gives 33.333. Unlike the other numeric
                // fields, it stays blank when no row is found.
                txtPoslProdcena.setText(slogPronadjen ? "" + NumberUtil.round((c_cena.getDoubleAtCol("IZNMALD") - c_cena.getDoubleAtCol("IZNOSRAB")) / c_cena.getDoubleAtCol("KOL"), 3) : "");

                return slogPronadjen;
        }

        public void naEkran() {
        }
}
